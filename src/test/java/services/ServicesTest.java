/*
 * Tests each service call end to end against a local HTTP server. start runs the server, whose
 * handler stores the method, path and body of the latest request in static fields and replies with
 * the static answer; start then points the configuration at the server and builds the application.
 * Each test sets the answer through call, blocks on the job, and then checks both the result and
 * what was sent. Because every test shares these fields and the one server, their calls must not
 * run at the same time.
 */
package services;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;
import com.typesafe.config.ConfigFactory;

import dtos.APIPojos.FactoryConfigRequestDTO;
import dtos.actuals.ActualsRequestDTOs.ActualsRequestDTO;
import dtos.production_integration.ProductionIntegrationDtos.ActualRequestDto;
import dtos.reports.AdminToolReportsConfig.ReportConfig;

import java.net.InetSocketAddress;
import java.util.concurrent.CompletionStage;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;
import play.libs.Json;

import services.actuals.ActualsService;
import services.production_integration.ProductionIntegrationDataService;

/**
 * Runs each job through the services as Play's injector builds them, against a backend that
 * records the last request and answers the reply given. JSON here is written with single quotes.
 */
public class ServicesTest {
    private static HttpServer backend;
    private static Application app;
    private static String method;
    private static String path;
    private static String body;
    /**
     * The reply the handler sends next; call sets it before each job, and its single quotes become
     * double quotes when it is sent.
     */
    private static String answer;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL; a
        // backlog of 0 takes the system default.
        backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            // Decoded with the platform default charset, because String(byte[]) is given no
            // charset.
            body = new String(exchange.getRequestBody().readAllBytes());
            byte[] reply = answer.replace('\'', '"').getBytes();
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length passed is the byte count, not the character count, so it matches what is
            // written next.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        backend.start();
        String url = "http://127.0.0.1:" + backend.getAddress().getPort();
        // System properties override application.conf when Typesafe Config loads, so both keys
        // resolve to the local server.
        System.setProperty("top-ares", url);
        System.setProperty("n-reports-backend-service-url", url);
        // ConfigFactory.load() caches its result; without clearing that cache, the application
        // built next could miss the properties set above.
        ConfigFactory.invalidateCaches();
        app = new GuiceApplicationBuilder().build();
    }

    @AfterClass
    public static void stop() {
        play.api.Play.stop(app.asScala());
        backend.stop(0);
    }

    private static JsonNode json(String text) {
        return Json.parse(text.replace('\'', '"'));
    }

    private static <T> T request(String text, Class<T> type) {
        return Json.fromJson(json(text), type);
    }

    private static ReportsRestService reports() {
        return app.injector().instanceOf(ReportsRestService.class);
    }

    private static ActualsService actuals() {
        return app.injector().instanceOf(ActualsService.class);
    }

    /** Runs the job with the backend answering reply, and gives its result as JSON. */
    private static JsonNode call(String reply, Supplier<CompletionStage<?>> job) throws Exception {
        answer = reply;
        // get() waits for the service's future, so any request the job made has been recorded by
        // the time the test reads method, path and body; a null result becomes a JSON null node.
        return Json.toJson(job.get().toCompletableFuture().get());
    }

    private static void assertSent(String expectedPath, String expectedBody) {
        assertEquals("POST", method);
        assertEquals(expectedPath, path);
        // Both sides are compared as parsed trees, so key order and spacing do not matter.
        assertEquals(json(expectedBody), Json.parse(body));
    }

    /** The args of the one query item sent, by name. */
    private static ObjectNode argsSent() {
        ObjectNode args = Json.newObject();
        // Only the first query item is read, and if two args share a name, the later one wins.
        Json.parse(body).get("requests").get(0).get("args").forEach(arg -> args.set(arg.get("name").asText(), arg.get("value")));
        return args;
    }

    @Test
    public void reportsForFactory() throws Exception {
        String reply = "{'bgdId':'F1','reports':['daily']}";
        // The result must serialize to the same JSON as the backend reply.
        assertEquals(json(reply), call(reply, () -> reports().getReportsForFactory("F1")));
        assertEquals("GET", method);
        // The factory id travels in the path of a GET, so no body is checked.
        assertEquals("/blz/nsp_topares/v1/getReports/F1", path);
    }

    @Test
    public void reportsOfFactories() throws Exception {
        String reply = "{'factories':[{'bgdId':'F1','reports':['daily']},{'bgdId':'F2','reports':[]}]}";
        String sent = "{'bgdIds':['F1','F2']}";
        assertEquals(json(reply), call(reply, () -> reports().getReports(request(sent, FactoryConfigRequestDTO.class))));
        assertSent("/blz/nsp_topares/v1/factory/reports", sent);
    }

    @Test
    public void addReportConfigFromAdminTool() throws Exception {
        String reply = "{'success':true,'message':'added'}";
        String sent = "{'bgdId':'F1','reportName':'daily'}";
        assertEquals(json(reply), call(reply, () -> reports().addReportsConfigFromAdminTool(request(sent, ReportConfig.class))));
        assertSent("/blz/nsp_topares/v1/factory/addDynamicReportConfig", sent);
    }

    @Test
    public void actualsWithoutShift() throws Exception {
        String rows = "{'data':[{'section_id':'S1','module_id':'M1','ftt':70}]}";
        // The backend wraps the rows under the query item's id, and the expected result is only
        // the inner object with its data list.
        assertEquals(json(rows), call("{'usage_statistcs_request_v2':" + rows + "}", () -> actuals().getActuals(request(
                "{'subjectKey':'line','ds':'prod','hsks':['H1'],'domRoles':['qc'],'subjectRegex':'S1/.*',"
                + "'dateWindow':['2026-12-01','2026-12-02']}", ActualsRequestDTO.class))));
        assertEquals("POST /v3/search", method + " " + path);
        assertEquals("line", Json.parse(body).get("subjectKey").asText());
        assertEquals("usage_statistcs_request_v2", Json.parse(body).get("requests").get(0).get("id").asText());
        // The whole args object is compared, so this also checks that no @session_key is sent
        // without a shiftId, and that the six attributes, both display names and the splitter of 0
        // are fixed.
        assertEquals(json("{'@ds':'prod','@hsk_filter':'in','@hsk_list':['H1'],'@attribute_filter':'in',"
                + "'@attribute_list':['ftt','checkin','reworked','reject','complete','defectives'],'@domrole_filter':'in',"
                + "'@domrole_list':['qc'],'@display_name1':'section_id','@display_name2':'module_id','@subjects':'S1/.*',"
                + "'@subject_splitter':0,'@window':['2026-12-01','2026-12-02']}"), argsSent());
    }

    @Test
    public void actualsSendShiftAsSessionKeyAndAnswerNullWithoutQueryKey() throws Exception {
        // A reply of {} lacks the usage_statistcs_request_v2 key, and the result is then null.
        assertEquals(Json.toJson(null), call("{}", () -> actuals().getActuals(request("{'shiftId':'B'}", ActualsRequestDTO.class))));
        // A shiftId of B is sent as the one-element list ['B'].
        assertEquals(json("['B']"), argsSent().get("@session_key"));
    }

    @Test
    public void productionDataToSap() throws Exception {
        String reply = "{'hsk':'H1','data':[{'module_id':'M1','complete':77}]}";
        String sent = "{'hsk':'H1','fromDate':'2026-12-01','toDate':'2026-12-02'}";
        assertEquals(json(reply), call(reply, () -> app.injector().instanceOf(ProductionIntegrationDataService.class)
                .getProductionDataToSap(request(sent, ActualRequestDto.class))));
        // The request object is posted unchanged as the body.
        assertSent("/ext/api/v1/production_data", sent);
    }
}
