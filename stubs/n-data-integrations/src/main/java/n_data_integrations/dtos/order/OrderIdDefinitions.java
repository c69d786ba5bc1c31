package n_data_integrations.dtos.order;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Value;

/**
 * Stand-in for the order id definitions of the n_data_integrations library, which no registry
 * serves: only the order item id that the storeData DTOs hold, an immutable value that Jackson
 * writes as its string.
 */
public interface OrderIdDefinitions {

    @Value
    class BaseOrderItemId {
        @JsonValue
        String id;

        @JsonCreator
        public static BaseOrderItemId of(String id) {
            return new BaseOrderItemId(id);
        }
    }
}
