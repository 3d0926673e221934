/*
 * Request and reply of the production-data call: an hsk with a date range goes out, and a complete
 * count for each module comes back.
 */
package dtos.production_integration;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ProductionIntegrationDtos {
    public static class ActualRequestDto {
        public String hsk;
        public String fromDate;
        public String toDate;
    }

    public static class ProductionActualFinalResponse {
        public String hsk;
        public List<ModuleProduction> data;
    }

    public static class ModuleProduction {
        /**
         * Maps the JSON key module_id onto moduleId.
         */
        @JsonProperty("module_id")
        public String moduleId;
        public int complete;
    }
}
