/*
 * Runs one service call from the command line: main builds a Guice-injected Play application, run
 * picks the service by job name and converts the input, and main then blocks on the result, prints
 * it as JSON and stops the application.
 */
package example;

import dtos.APIPojos.FactoryConfigRequestDTO;
import dtos.actuals.ActualsRequestDTOs.ActualsRequestDTO;
import dtos.production_integration.ProductionIntegrationDtos.ActualRequestDto;
import dtos.reports.AdminToolReportsConfig.ReportConfig;

import java.util.concurrent.CompletionStage;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;
import play.libs.Json;

import services.ReportsRestService;
import services.actuals.ActualsService;
import services.production_integration.ProductionIntegrationDataService;

/**
 * Does the host's part for one job: builds the Play application, calls the service with the input
 * given and prints the result as JSON. Arguments: the job, then its input (see the README).
 */
public class RunJob {
    public static void main(String[] args) throws Exception {
        Application app = new GuiceApplicationBuilder().build();
        try {
            // The arguments are read inside the try, so a missing argument or a failing call still
            // reaches the finally; get() blocks until the service finishes and rethrows its
            // failure as an ExecutionException.
            System.out.println(Json.toJson(run(app, args[0], args[1]).toCompletableFuture().get()));
        } finally {
            play.api.Play.stop(app.asScala());
        }
    }

    private static CompletionStage<?> run(Application app, String job, String input) {
        ReportsRestService reports = app.injector().instanceOf(ReportsRestService.class);
        switch (job) {
            case "reportsForFactory":
                // Only this job takes the input as a raw factory id; every other job parses it as
                // JSON into its request type.
                return reports.getReportsForFactory(input);
            case "reports":
                return reports.getReports(Json.fromJson(Json.parse(input), FactoryConfigRequestDTO.class));
            case "addReport":
                return reports.addReportsConfigFromAdminTool(Json.fromJson(Json.parse(input), ReportConfig.class));
            case "actuals":
                return app.injector().instanceOf(ActualsService.class)
                        .getActuals(Json.fromJson(Json.parse(input), ActualsRequestDTO.class));
            case "productionData":
                return app.injector().instanceOf(ProductionIntegrationDataService.class)
                        .getProductionDataToSap(Json.fromJson(Json.parse(input), ActualRequestDto.class));
            // An unknown job throws before any service is called, and the finally in main still
            // stops the application.
            default:
                throw new IllegalArgumentException("unknown job " + job);
        }
    }
}
