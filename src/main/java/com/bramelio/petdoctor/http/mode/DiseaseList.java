/*
 * One disease entry for a pet: type ID and name, symptom keywords and details, introduction,
 * treatment plan and precautions.
 */
package com.bramelio.petdoctor.http.mode;

public class DiseaseList {
    public String ID;
    public String PetID;
    public String IllTypeID;
    public String DiseaseName;
    public String SymptomKeywords;
    public String SymptomInfo;
    public String DiseaseIntroduction;
    public String TreatmentPlan;
    public String Precautions;
    public String IllTypeName;
}
