package com.wellanix.agora.bean;

import java.util.List;

/**
 * Answer of the text moderation upload: per text, the filtered text and the checks it went through.
 */
public class QiNiuMessageBean {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String filteredContent;
        private List<ResultsEntity> results;

        public String getFilteredContent() {
            return filteredContent;
        }

        public List<ResultsEntity> getResults() {
            return results;
        }

        public static class ResultsEntity {
            private String suggestion;

            public String getSuggestion() {
                return suggestion;
            }
        }
    }
}
