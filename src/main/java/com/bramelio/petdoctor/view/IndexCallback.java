/*
 * Package-private callback that hands a single int index back to its caller.
 */
package com.bramelio.petdoctor.view;

interface IndexCallback {
    void callback(int index);
}
