/*
 * Forwards report requests to a remote HTTP service through Play's WSClient and maps each JSON
 * response into the matching DTO. The constructor builds every endpoint URL once from the
 * configured top-ares base plus a fixed path, so each call only appends an id or posts a body.
 * Each method returns a stage that completes when the response has been converted.
 */
package services.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.typesafe.config.Config;

import dtos.APIPojos.FactoryConfigRequestDTO;
import dtos.reports.AdminToolReportsConfig;
import dtos.reports.ReportConfigDTO;
import dtos.reports.ReportsInfoInterface;

import java.util.concurrent.CompletionStage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import play.libs.Json;
import play.libs.ws.WSClient;

import services.ReportsRestService;

/**
 * One shared instance per injector, so the endpoint strings and ObjectMapper are built only once.
 */
@Singleton
public class ReportsRestServiceImpl implements ReportsRestService {
  private final static String REPORTS_SERVICE_BASE = "/blz/nsp_topares";
  private static final Logger logger = LoggerFactory.getLogger(ReportsRestServiceImpl.class);

  private final WSClient ws;
  private final ObjectMapper om;

  private final String getReportsForFactoryEndPoint;
  private final String getReportsInfoEndPoint;
  private final String addReportsConfigFromAdminToolEndPoint;

  @Inject
  public ReportsRestServiceImpl(WSClient ws, Config config) {
    this.ws = ws;
    this.om = new ObjectMapper();

    // The top-ares setting must exist or getString throws and construction fails; the fixed path
    // is appended directly, with no separator added.
    String baseEndpoint = config.getString("top-ares") + REPORTS_SERVICE_BASE;
    // The trailing slash lets the factory id be appended as the last path segment.
    this.getReportsForFactoryEndPoint = baseEndpoint + "/v1/getReports/";
    this.getReportsInfoEndPoint = baseEndpoint + "/v1/factory/reports";
    this.addReportsConfigFromAdminToolEndPoint = baseEndpoint + "/v1/factory/addDynamicReportConfig";
  }

  @Override
  public CompletionStage<ReportConfigDTO> getReportsForFactory(String bgdId) {
    logger.info("....client called getReports for factory id:" + bgdId);
    return this.ws
        .url(getReportsForFactoryEndPoint + bgdId)
        .get()
        .thenApply(response -> om.convertValue(response.asJson(), ReportConfigDTO.class));
  }

  @Override
  public CompletionStage<ReportsInfoInterface.FactoryReportsListDTO> getReports(FactoryConfigRequestDTO dto) {
    return this.ws
        .url(getReportsInfoEndPoint)
        .post(Json.toJson(dto))
        .thenApply(res -> om.convertValue(res.asJson(), ReportsInfoInterface.FactoryReportsListDTO.class));
  }

  @Override
  public CompletionStage<AdminToolReportsConfig.Response> addReportsConfigFromAdminTool(AdminToolReportsConfig.ReportConfig reportConfig) {
    return this.ws
        .url(addReportsConfigFromAdminToolEndPoint)
        .post(Json.toJson(reportConfig))
        .thenApply(response -> om.convertValue(response.asJson(), AdminToolReportsConfig.Response.class));
  }
}
