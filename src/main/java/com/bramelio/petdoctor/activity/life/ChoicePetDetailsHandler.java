/*
 * Fills ChoicePet_DetailsActivity from one pet-recommendation response: images, four rating bars,
 * breed facts and story text. On success it stores three gallery image URLs in the activity's
 * imgStr, which the activity's image click reads. It also writes the four rating strings back into
 * the activity's fields after capping them at 100. On timeout it hides hide_view and shows the
 * no_wifi panel instead.
 */
package com.bramelio.petdoctor.activity.life;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.PetrecommendInfo;
import com.bramelio.petdoctor.util.Environments;
import com.bramelio.petdoctor.util.MathsUtil;

class ChoicePetDetailsHandler extends ResultHandler {
    final ChoicePet_DetailsActivity owner;

    ChoicePetDetailsHandler(ChoicePet_DetailsActivity activity) {
        super();
        owner = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 96: 请求成功; 99: 网络错误
        if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
            owner.findViewById(R.id.hide_view).setVisibility(View.GONE);
            owner.no_wifi.setVisibility(View.GONE);
            PetrecommendInfo info = (PetrecommendInfo) msg.obj;
            // The pet's fields are held in the data member of the PetrecommendInfo response.
            PetrecommendInfo infoData = info.data;
            ChoicePet_DetailsActivity.imageLoader.DisplayImage(infoData.PetPhotoURL_FaceIcon,
                    owner.choice_detail_image);
            // The order is flank, front, back; the flank image is also shown in pet_show_image, so
            // the gallery starts with the picture already on screen.
            owner.imgStr = new String[]{infoData.PetPhotoURL_FlankIcon, infoData.PetPhotoURL_FrontIcon, infoData.PetPhotoURL_BackIcon};
            ChoicePet_DetailsActivity.imageLoader.DisplayImage(infoData.PetPhotoURL_FlankIcon, owner.pet_show_image);
            owner.PetIQ = infoData.PetIQ;
            owner.PetFriendly = infoData.PetFriendly;
            owner.PetHairRemoval = infoData.PetHairRemoval;
            owner.PetFeedDifficulty = infoData.PetFeedDifficulty;
            // Labels get the raw values before capping, so a score of 120 still reads 120 while
            // its bar is drawn at full length.
            owner.deatai_IQ_proportian.setText(owner.PetIQ);
            owner.deatai_FY_proportian.setText(owner.PetFriendly);
            owner.deatai_HL_proportian.setText(owner.PetHairRemoval);
            owner.deatai_GD_proportian.setText(owner.PetFeedDifficulty);
            // Bar space is the screen width less 160dp; for example, on a 1080 px wide screen
            // where dipTopx(160) gives 480, width is 600.
            int width = owner.mScreenWidth - Environments.dipTopx(160);// 减去左右间距
            // Integer.valueOf throws NumberFormatException for a null or non-numeric score; values
            // above 100 are capped so no bar exceeds width, and the capped string is kept in the
            // activity field.
            if (Integer.valueOf(owner.PetIQ) > 100) {
                owner.PetIQ = "100";
            }
            if (Integer.valueOf(owner.PetFriendly) > 100) {
                owner.PetFriendly = "100";
            }
            if (Integer.valueOf(owner.PetHairRemoval) > 100) {
                owner.PetHairRemoval = "100";
            }
            if (Integer.valueOf(owner.PetFeedDifficulty) > 100) {
                owner.PetFeedDifficulty = "100";
            }
            // Bar length is score * width / 100 in integer pixels, multiplied first so small
            // scores are not rounded to zero: a score of 75 with width 600 gives 450 px, and the
            // height is fixed at 12dp.
            owner.detail_proportian_blue_IQ.setLayoutParams(new FrameLayout.LayoutParams(Integer.valueOf(owner.PetIQ) * width
                    / 100, Environments.dipTopx(12)));
            owner.detail_proportian_blue_FY.setLayoutParams(new FrameLayout.LayoutParams(Integer
                    .valueOf(owner.PetFriendly) * width / 100, Environments.dipTopx(12)));
            owner.detail_proportian_blue_HL.setLayoutParams(new FrameLayout.LayoutParams(Integer
                    .valueOf(owner.PetHairRemoval) * width / 100, Environments.dipTopx(12)));
            owner.detail_proportian_blue_GD.setLayoutParams(new FrameLayout.LayoutParams(Integer
                    .valueOf(owner.PetFeedDifficulty) * width / 100, Environments.dipTopx(12)));
            String name = infoData.PetBrandName;
            owner.choice_name.setText(name);// 品牌
            owner.choice_ename.setText(infoData.BrandEnglishName);// 英文名
            owner.choice_mixprice.setText(MathsUtil.formatMoneyData(infoData.PetMinPrice));// 最小价格
            owner.choice_maxprice.setText(MathsUtil.formatMoneyData(infoData.PetMaxPrice));// 最大价格
            owner.choice_PetFigure.setText(infoData.PetFigure);// 健美形象
            owner.choice_PetWeight.setText(infoData.PetWeight);// 标准体重
            owner.choice_PetShoulder.setText(infoData.PetShoulder);// 标准肩高
            owner.choice_PetSourceArea.setText(infoData.PetSourceArea);// 产区
            owner.choice_PetHair.setText(infoData.PetHair);// 标准毛色
            // An empty story falls back to the breed name followed by a 'no story yet' message.
            if (infoData.PetStory.isEmpty()) {
                owner.choice_PetStory.setText(name + ",目前还没有故事。");
            } else {
                owner.choice_PetStory.setText(infoData.PetStory);// 品种故事
            }
            owner.detail_number.setText(infoData.PetRanking);// 受欢迎程度
        } else if (msg.what == ResultHandler.RESPONSE_TIME_OUT) {
            // hide_view is hidden in both outcomes, but only here is no_wifi shown; the activity's
            // button_set click sends the request again.
            owner.findViewById(R.id.hide_view).setVisibility(View.GONE);
            owner.no_wifi.setVisibility(View.VISIBLE);
        }
    }
}
