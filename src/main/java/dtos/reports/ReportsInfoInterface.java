/*
 * Wraps the report lists returned for several bgdIds at once.
 */
package dtos.reports;

import java.util.List;

public interface ReportsInfoInterface {
    class FactoryReportsListDTO {
        public List<ReportConfigDTO> factories;
    }
}
