/*
 * Pairs one bgdId with the names of its reports.
 */
package dtos.reports;

import java.util.List;

public class ReportConfigDTO {
    public String bgdId;
    public List<String> reports;
}
