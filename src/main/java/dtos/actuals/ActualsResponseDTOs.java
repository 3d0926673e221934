package dtos.actuals;

import java.util.List;
import java.util.Map;

public class ActualsResponseDTOs {
    public static class ActualsResponseDTO {
        /** One row a subject: section_id, module_id and one number for each attribute asked. */
        public List<Map<String, Object>> data;
    }
}
