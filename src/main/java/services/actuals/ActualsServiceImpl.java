/*
 * Turns an actuals request into a one-item search request, posts it as JSON to the backend search
 * endpoint, and maps the part of the reply stored under the query id back into a response DTO.
 * getActuals builds the request through fromActualsRequest, then chains the HTTP post and the
 * conversion onto the returned stage. The base URL is read once from configuration at
 * construction, and the singleton shares its WS client and object mapper across all calls.
 */
package services.actuals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import dtos.actuals.ActualsRequestDTOs;
import dtos.actuals.ActualsResponseDTOs;
import dtos.searchrequests.SearchRequestDTOs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletionStage;

import play.libs.Json;
import play.libs.ws.WSClient;

import util.Configurations;

@Singleton
public class ActualsServiceImpl implements ActualsService {

    private static final String GET_ACTUALS = "/v3/search";

    /**
     * Used twice: as the id of the single search item sent and as the field read from the JSON
     * reply, so both uses must stay equal.
     */
    private static final String ACTUALS_QUERY_REQUEST_ID = "usage_statistcs_request_v2";

    private final WSClient wsClient;

    private final String serviceUrl;

    private final ObjectMapper objectMapper = new ObjectMapper();

    @Inject
    public ActualsServiceImpl(final WSClient wsClient) {
        this.wsClient = wsClient;
        this.serviceUrl = Configurations.getString("n-reports-backend-service-url");
    }

    @Override
    public CompletionStage<ActualsResponseDTOs.ActualsResponseDTO> getActuals(final ActualsRequestDTOs.ActualsRequestDTO actualsRequestDTO) {
        final SearchRequestDTOs.SearchRequest req = fromActualsRequest(actualsRequestDTO);

        // If the reply has no field under the query id, get yields null and Jackson's convertValue
        // then returns a null DTO rather than failing.
        return wsClient
                .url(serviceUrl + GET_ACTUALS)
                .post(Json.toJson(req))
                .thenApply(res -> objectMapper.convertValue(res.asJson().get(ACTUALS_QUERY_REQUEST_ID), ActualsResponseDTOs.ActualsResponseDTO.class));
    }

    /**
     * Each filter is sent as an "in" operator argument followed by its value list, and the request
     * getters pass through unchanged.
     */
    private SearchRequestDTOs.SearchRequest fromActualsRequest(final ActualsRequestDTOs.ActualsRequestDTO actualsRequestDTO) {
        final List<SearchRequestDTOs.ReqArg> reqArgs = new ArrayList<>();
        reqArgs.add(new SearchRequestDTOs.ReqArg("@ds", actualsRequestDTO.getDs()));
        reqArgs.add(new SearchRequestDTOs.ReqArg("@hsk_filter", "in"));
        reqArgs.add(new SearchRequestDTOs.ReqArg("@hsk_list", actualsRequestDTO.getHsks()));
        reqArgs.add(new SearchRequestDTOs.ReqArg("@attribute_filter", "in"));
        reqArgs.add(new SearchRequestDTOs.ReqArg("@attribute_list", Arrays.asList("ftt", "checkin", "reworked", "reject", "complete", "defectives")));
        reqArgs.add(new SearchRequestDTOs.ReqArg("@domrole_filter", "in"));
        reqArgs.add(new SearchRequestDTOs.ReqArg("@domrole_list", actualsRequestDTO.getDomRoles()));
        reqArgs.add(new SearchRequestDTOs.ReqArg("@display_name1", "section_id"));
        reqArgs.add(new SearchRequestDTOs.ReqArg("@display_name2", "module_id"));
        reqArgs.add(new SearchRequestDTOs.ReqArg("@subjects", actualsRequestDTO.getSubjectRegex()));
        reqArgs.add(new SearchRequestDTOs.ReqArg("@subject_splitter", 0));
        // With no shift, the session key argument is omitted entirely rather than sent as null.
        if(actualsRequestDTO.getShiftId() != null) {
            reqArgs.add(new SearchRequestDTOs.ReqArg("@session_key", Collections.singletonList(actualsRequestDTO.getShiftId())));
        }
        reqArgs.add(new SearchRequestDTOs.ReqArg("@window", actualsRequestDTO.getDateWindow()));

        final SearchRequestDTOs.SearchRequestItem requestItem = new SearchRequestDTOs.SearchRequestItem(ACTUALS_QUERY_REQUEST_ID, reqArgs);

        // The subject key sits on the outer request, outside the argument list.
        return new SearchRequestDTOs.SearchRequest(actualsRequestDTO.getSubjectKey(), Collections.singletonList(requestItem));
    }
}
