// Part of the replacement backend for tests and local runs: symptoms, diseases and medicines.
package backend;

import static backend.Backend.all;
import static backend.Backend.ok;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class Medicine {

    private static int matches(Row disease, List<String> symptoms) {
        List<String> keys = Arrays.asList(disease.s("SymptomKeywords").split("\\s*[,，、]\\s*"));
        int n = 0;
        for (String s : symptoms) {
            n += keys.contains(s) ? 1 : 0;
        }
        return n;
    }

    static void register(Backend b) {
        Store db = b.db;

        b.on("get_symptom_list", q -> {
            List<Row> rows = db.where("symptoms", r -> r.is("CatalogID", q.s("catalog")));
            rows.sort(Comparator.comparingInt(r -> r.i("RankID")));
            return ok(all(rows));
        });

        // Diseases of the species sharing the most of the chosen symptoms come first.
        b.on("get_disease_list", q -> {
            List<String> symptoms = Arrays.asList(q.s("symptom").split("\\s*[,，]\\s*"));
            boolean any = !q.s("symptom").isEmpty();
            List<Row> rows = db.where("diseases", r -> r.is("CatalogID", q.s("Catalog")) && (!any || matches(r, symptoms) > 0));
            rows.sort(Comparator.comparingInt(r -> -matches(r, symptoms)));
            rows.replaceAll(r -> r.pick("ID", "IllTypeID", "IllTypeName", "DiseaseName", "SymptomKeywords", "SymptomInfo",
                    "DiseaseIntroduction", "TreatmentPlan", "Precautions").with("PetID", r.s("CatalogID")));
            return ok(all(rows));
        });

        b.on("get_drugtype_list", q -> {
            List<Row> rows = db.where("drugtypes", r -> r.is("Type", q.s("Type")));
            rows.sort(Comparator.comparingInt(r -> r.i("RankID")));
            rows.replaceAll(r -> r.pick("ID", "ParentID", "DrugTypeName", "RankID"));
            return ok(all(rows));
        });

        b.on("get_druginfo_list", q -> {
            List<Row> rows = db.where("drugs", r -> r.is("TypeID", q.s("DrugType")));
            rows.replaceAll(r -> r.pick("ID", "TypeID", "DrugName", "DrugIntroduction", "Unit", "Price")
                    .with("PhotoURL_FaceCover", db.img(r.s("Photo")), "PhotoURL_Original", db.img(r.s("Photo"))));
            return ok(all(rows));
        });
    }
}
