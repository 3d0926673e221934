/*
 * Declares the asynchronous contract for fetching actuals, which Guice binds to ActualsServiceImpl
 * unless another binding is given.
 */
package services.actuals;

import com.google.inject.ImplementedBy;

import dtos.actuals.ActualsRequestDTOs;
import dtos.actuals.ActualsResponseDTOs;

import java.util.concurrent.CompletionStage;

/**
 * Provide data aggregated from backend usage statistics v2
 */
@ImplementedBy(ActualsServiceImpl.class)
public interface ActualsService {
    /**
     * The returned stage completes once the backend reply is mapped.
     */
    CompletionStage<ActualsResponseDTOs.ActualsResponseDTO> getActuals(ActualsRequestDTOs.ActualsRequestDTO actualsRequestDTO);
}
