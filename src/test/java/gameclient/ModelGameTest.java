/*
 * Calls ModelGame.handleResponse directly: a turn value other than 1 or 2 and an unknown tag both
 * give null, while a line short of a field throws.
 */
package gameclient;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ModelGameTest {
    ModelGame model = new ModelGame();

    @Test
    void startWithUnknownTurnAndUnknownTagAreIgnored() {
        assertNull(model.handleResponse("sta;Bob;3"));
        assertNull(model.handleResponse("validation_ok"));
    }

    @Test
    void lineMissingAFieldThrows() {
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> model.handleResponse("sho1;Treffer;2"));
    }
}
