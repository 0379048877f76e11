/*
 * Holds one profile menu entry read from a JSON object, and reports item type 0 to the multi-item
 * adapter. parseFromJson fills the four string fields from their matching keys and skips every
 * other key. getIconRes maps itemId to a bundled drawable and caches the result in iconRes.
 * Because of that cache, itemId has to be parsed before the icon is first requested.
 */
package com.android.moonvideo.mainpage.model;

import androidx.annotation.DrawableRes;

import app.params.JsonModel;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.stream.JsonReader;
import com.jaiscool.mvideo.R;

import app.util.JsonReaderUtils;

import java.io.IOException;

public class ProfileItem implements JsonModel, MultiItemEntity {


    public String itemId = "";
    public String itemName = "";
    public String normalIconUrl = "";
    public String selectedIconUrl = "";

    /**
     * -1 means the icon is not resolved yet, and 0 means there is no local icon for this id.
     */
    @DrawableRes
    public int iconRes = -1;

    @DrawableRes
    public int getIconRes() {
        // The icon is worked out only once. Any value other than -1 is returned unchanged, so
        // setting itemId later does not change the icon.
        if (iconRes == -1) {
            switch (itemId) {
                case "0":
                    iconRes = R.mipmap.ic_history_user_normal;
                    break;
                case "1":
                    iconRes = R.mipmap.ic_favorite_user_normal;
                    break;
                case "2":
                    iconRes = R.mipmap.ic_follow_user_normal;
                    break;
                case "3":
                    iconRes = R.mipmap.ic_score_user_normal;
                    break;
                case "4":
                    iconRes = R.mipmap.ic_setting_user_normal;
                    break;
                case "5":
                    iconRes = R.mipmap.ic_about_user_normal;
                    break;
                case "6":
                    iconRes = R.mipmap.ic_recommend_normal;
                    break;
                case "7":
                    // Id "7" gives 0, and so does any id without a case, such as "8" or an empty
                    // id.
                    iconRes = 0;
                    break;
                case "9":
                    iconRes = R.mipmap.ic_about_share_normal;
                    break;
                default:
                    iconRes = 0;
                    break;
            }
        }
        return iconRes;
    }

    @Override
    public void parseFromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            if (JsonReaderUtils.nameEqualsNotNull("id", nextName, reader)) {
                itemId = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("name", nextName, reader)) {
                itemName = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("normalIconUrl", nextName, reader)) {
                normalIconUrl = reader.nextString();
            } else if (JsonReaderUtils.nameEqualsNotNull("selectedIconUrl", nextName, reader)) {
                selectedIconUrl = reader.nextString();
            } else {
                // Unknown keys are skipped so that extra fields on the server side don't break
                // reading the object.
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public int getItemType() {
        // All profile entries share one row type.
        return 0;
    }
}
