/*
 * Holds the filters of one actuals query; the service test shows getActuals turning them into
 * named search arguments, such as ds into @ds, hsks into @hsk_list, subjectRegex into @subjects
 * and dateWindow into @window.
 */
package dtos.actuals;

import java.util.List;

public class ActualsRequestDTOs {
    public static class ActualsRequestDTO {
        public String subjectKey;
        public String ds;
        public List<String> hsks;
        public List<String> domRoles;
        public String subjectRegex;
        public String shiftId;
        /** First and last day, yyyy-MM-dd. */
        public List<String> dateWindow;

        public String getSubjectKey() {
            return subjectKey;
        }

        public String getDs() {
            return ds;
        }

        public List<String> getHsks() {
            return hsks;
        }

        public List<String> getDomRoles() {
            return domRoles;
        }

        public String getSubjectRegex() {
            return subjectRegex;
        }

        public String getShiftId() {
            return shiftId;
        }

        public List<String> getDateWindow() {
            return dateWindow;
        }
    }
}
