/*
 * The nested TagBean exposes one name string; the outer class itself has no fields or methods.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class GetCommentTagListRespBean {
    public static class TagBean {
        private String name;

        public String getName() {
            return name;
        }

    }


}
