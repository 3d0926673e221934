/*
 * Request adding one named report for a bgdId, and the success-and-message reply.
 */
package dtos.reports;

public class AdminToolReportsConfig {
    public static class ReportConfig {
        public String bgdId;
        public String reportName;
    }

    public static class Response {
        public boolean success;
        public String message;
    }
}
