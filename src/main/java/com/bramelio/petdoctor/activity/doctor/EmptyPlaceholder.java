/*
 * Declares an empty public class with no fields or methods.
 */
package com.bramelio.petdoctor.activity.doctor;

public class EmptyPlaceholder {
}
