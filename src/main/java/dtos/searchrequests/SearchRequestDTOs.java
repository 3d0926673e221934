/*
 * Final-field holders built through their constructors and serialized through their public fields:
 * the JSON has subjectKey and requests, each request an id and args, and each arg a name and a
 * value.
 */
package dtos.searchrequests;

import java.util.List;

/**
 * Body of a backend search: one or more query items, each with its named arguments.
 */
public class SearchRequestDTOs {
    public static class ReqArg {
        public final String name;
        public final Object value;

        public ReqArg(final String name, final Object value) {
            this.name = name;
            this.value = value;
        }
    }

    public static class SearchRequestItem {
        public final String id;
        public final List<ReqArg> args;

        public SearchRequestItem(final String id, final List<ReqArg> args) {
            this.id = id;
            this.args = args;
        }
    }

    public static class SearchRequest {
        public final String subjectKey;
        public final List<SearchRequestItem> requests;

        public SearchRequest(final String subjectKey, final List<SearchRequestItem> requests) {
            this.subjectKey = subjectKey;
            this.requests = requests;
        }
    }
}
