package gameclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import mainclient.Response;

class ModelGameTest {
    ModelGame model = new ModelGame();

    String parse(String line) {
        Response r = model.handleResponse(line);
        return r.getTag() + "|" + r.getContent();
    }

    @Test
    void eachTagKeepsTheFieldsTheControllerReads() {
        assertEquals("cha|Anna: hi\n", parse("cha;Anna: hi"));
        assertEquals("tur|Du bist dran.\n", parse("tur;Du bist dran."));
        assertEquals("sho1|Treffer\n;2;4", parse("sho1;Treffer;2;4"));
        assertEquals("sho4|Wasser\n;0;9", parse("sho4;Wasser;0;9"));
        assertEquals("sho5|Nicht dran\n", parse("sho5;Nicht dran"));
        assertEquals("win|Sieg\n;3;7;15;1015", parse("win;Sieg;3;7;15;1015"));
        assertEquals("los|Verloren\n;2;4;-15;985", parse("los;Verloren;2;4;-15;985"));
    }

    @Test
    void startNamesWhoseTurnItIs() {
        assertEquals("sta|Bob;Du bist dran.", parse("sta;Bob;1"));
        assertEquals("sta|Bob;Gegner ist dran.", parse("sta;Bob;2"));
        assertNull(model.handleResponse("sta;Bob;3"));
    }

    @Test
    void unknownTagIsIgnoredAndMissingFieldThrows() {
        assertNull(model.handleResponse("validation_ok"));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> model.handleResponse("sho1;Treffer;2"));
    }
}
