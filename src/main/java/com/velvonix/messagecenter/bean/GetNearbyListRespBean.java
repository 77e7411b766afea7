/*
 * Adapts raw nearby-user fields to the NearbyUser interface through NearbyEntity, so list code can
 * read any entry through that interface. Most interface methods return a field directly. Two of
 * them derive their result: getDynamicImage trims the image list to at most three, and
 * getIUserSign prefers the dynamic's description over the stored signature. The optional
 * DynamicEntity holds the description, id and image links of the user's dynamic.
 */
package com.velvonix.messagecenter.bean;

import android.text.TextUtils;

import com.syrevia.privatemodule.business.nearby.view.NearbyUser;

import java.util.ArrayList;
import java.util.List;

public class GetNearbyListRespBean {
    private List<NearbyEntity> nearby_lists;

    public List<NearbyEntity> getNearby_lists() {
        return nearby_lists;
    }

    /**
     * NearbyEntity is a non-static inner class, so each instance keeps a reference to its
     * enclosing GetNearbyListRespBean. Creating one in code needs an outer instance.
     */
    public class NearbyEntity implements NearbyUser{
        private String avatar;
        private String distance;
        private String gender;
        private String nickname;
        private String online_status;
        private String per_sign;
        private String uid;
        private String area;
        private String anchor_grade;
        private int age;
        private DynamicEntity dynamic;
        private String yunxin_accid;


        /**
         * The capitalized name comes from the NearbyUser method this overrides.
         */
        @Override
        public String GetGender(){
            return gender;
        }

        @Override
        public String getAddress() {
            return area;
        }

        @Override
        public int getAge() {
            return age;
        }

        @Override
        public String getDistance() {
            return distance;
        }

        /**
         * Precondition: dynamic must be non-null. The value is read straight from the inner
         * class's private field, which the enclosing class can access.
         */
        @Override
        public int getDynamicId() {
            return dynamic.dynamic_id;
        }

        /**
         * Returns null when there is no dynamic or its image list is null or empty. For five
         * images, the loop copies indices 0 to 2 into a new list of three. For two or three
         * images, it returns the dynamic's own list, not a copy, so a caller that changes it
         * changes the entity.
         */
        @Override
        public List<String> getDynamicImage() {
            if(dynamic == null || dynamic.getImages_all() == null || dynamic.getImages_all().size() <= 0){
                return null;
            }

            if(dynamic.getImages_all().size() > 3){
                List<String> urls = new ArrayList<>();
                for(int i=0;i<3;i++){
                    urls.add(dynamic.getImages_all().get(i));
                }
                return urls;
            }

            return dynamic.getImages_all();
        }

        @Override
        public String getIUserAvatar() {
            return avatar;
        }

        @Override
        public String getIUserId() {
            return uid;
        }

        @Override
        public String getIUserName() {
            return nickname;
        }

        /**
         * For example, a describe of "hi" wins over per_sign. A null or empty describe falls back
         * to per_sign, which may itself be null.
         */
        @Override
        public String getIUserSign() {
            if(dynamic != null && !TextUtils.isEmpty(dynamic.getDescribe())){
                return dynamic.getDescribe();
            }else{
                return per_sign;
            }
        }

        @Override
        public String getLiveStatus() {
            return online_status;
        }

        /**
         * DynamicEntity is also a non-static inner class, tied to its NearbyEntity.
         */
        public class DynamicEntity{
            private String describe;//描述
            private int dynamic_id;
            private String images;
            private List<String> images_all;

            public String getDescribe() {
                return describe;
            }

            public int getDynamic_id() {
                return dynamic_id;
            }

            public String getImages() {
                return images;
            }

            public List<String> getImages_all() {
                return images_all;
            }
        }

    }
}
