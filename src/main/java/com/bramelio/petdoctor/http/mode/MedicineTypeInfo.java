/*
 * Wraps a single string field, medicineType.
 */
package com.bramelio.petdoctor.http.mode;

public class MedicineTypeInfo {

    public String medicineType;   //代表药的类型
}
