/*
 * Holds a parsed list of districts under resultBody.districts, each with only a name. The list is
 * null when the key is missing and is handed out without copying.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class FPageCityListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<DistrictsBean> districts;

        public List<DistrictsBean> getDistricts() {
            return districts;
        }

        public static class DistrictsBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
