package n_data_integrations.dtos.order;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Value;

/**
 * Stand-in for the order DTOs of the n_data_integrations library, which no registry serves: only
 * the id that the storeData DTOs hold, an immutable value that Jackson writes as its string.
 */
public interface OrderDTOs {

    @Value
    class OrderShippableId {
        @JsonValue
        String id;

        @JsonCreator
        public static OrderShippableId of(String id) {
            return new OrderShippableId(id);
        }
    }
}
