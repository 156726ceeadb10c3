// Part of the replacement backend for tests and local runs: pet breed catalogue.
package backend;

import static backend.Backend.all;
import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.page;

import java.util.Comparator;
import java.util.List;

final class Breeds {

    private static final String[] FIELDS = {"ID", "BrandEnglishName", "PetBrandName", "PetMinPrice", "PetMaxPrice", "PetFigure"};

    static void register(Backend b) {
        Store db = b.db;

        b.on("get_catalog_list", q -> {
            List<Row> rows = db.where("catalogs", r -> true);
            rows.sort(Comparator.comparingInt(r -> r.i("RankID")));
            rows.replaceAll(r -> Row.of("ID", r.i("ID"), "CatalogName", r.s("CatalogName"), "RankID", r.s("RankID")));
            return ok(all(rows));
        });

        // sorttypeid: 0 ranking, 1 popularity, 2 IQ.
        b.on("get_petrecommend_list", q -> {
            String catalog = q.s("catalogid");
            List<Row> rows = db.where("breeds", r -> catalog.isEmpty() || catalog.equals("0") || r.is("CatalogID", catalog));
            String sort = q.s("sorttypeid");
            rows.sort(sort.equals("1") ? Comparator.comparingInt((Row r) -> -r.i("Popularity"))
                    : sort.equals("2") ? Comparator.comparingInt((Row r) -> -r.i("PetIQ")) : Comparator.comparingInt((Row r) -> r.i("PetRanking")));
            rows.replaceAll(r -> r.pick(FIELDS).with("PetPhotoURL_FaceIcon", db.img(r.s("Photo"))));
            return ok(page(rows, q));
        });

        b.on("get_petrecommend_info", q -> {
            Row r = db.get("breeds", q.s("recommendid"));
            if (r == null) {
                return fail("品种不存在");
            }
            String photo = db.img(r.s("Photo"));
            return ok(r.pick(FIELDS).with("PetSourceArea", r.s("PetSourceArea"), "PetRanking", r.s("PetRanking"), "PetIQ", r.s("PetIQ"),
                    "PetFriendly", r.s("PetFriendly"), "PetHairRemoval", r.s("PetHairRemoval"), "PetFeedDifficulty", r.s("PetFeedDifficulty"),
                    "PetShoulder", r.s("PetShoulder"), "PetWeight", r.s("PetWeight"), "PetHair", r.s("PetHair"), "PetStory", r.s("PetStory"),
                    "PetCatalogID", r.s("CatalogID"), "PetPhotoURL_FaceIcon", photo, "PetPhotoURL_FrontIcon", photo,
                    "PetPhotoURL_FlankIcon", photo, "PetPhotoURL_BackIcon", photo));
        });
    }
}
