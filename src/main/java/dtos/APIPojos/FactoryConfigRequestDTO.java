/*
 * Request whose bgdIds list getReports posts unchanged as the backend body.
 */
package dtos.APIPojos;

import java.util.List;

public class FactoryConfigRequestDTO {
    public List<String> bgdIds;
}
