/*
 * Holds a parsed list of communities under resultBody.communityList, each with only a name. The
 * list is null when the key is missing and is returned without copying.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class FamilyRelativeCommunityBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<CommunityListBean> communityList;

        public List<CommunityListBean> getCommunityList() {
            return communityList;
        }

        public static class CommunityListBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
