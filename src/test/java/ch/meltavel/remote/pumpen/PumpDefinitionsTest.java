/*
 * Tests how pump definitions feed the service and how the parser handles bad input. The service's
 * parameter list follows the pump type that is set, and an unknown type falls back to the list
 * that type 100 gives. The shipped Pumpe.xml parses to two pumps with no messages. Hand-built XML
 * shows that a tag with an unreadable value, or beyond its declared count, is dropped with a
 * message, while the rest still parses. Input that is not XML throws ParseError.
 */
package ch.meltavel.remote.pumpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.meltavel.remote.parameter.Entity;
import ch.meltavel.remote.socket.Service_;

import com.solvirio.sax.ParseError;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shipped pump definitions, chosen by the pump's type, and the parser's error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class PumpDefinitionsTest {

    /**
     * Reduces parameters to their ids, in order, so two lists can be compared as strings.
     */
    private static int[] ids(Entity[] parameters) {
        int[] ids = new int[parameters.length];
        for (int i = 0; i < parameters.length; ++i) ids[i] = parameters[i].id;
        return ids;
    }

    @Test
    public void servicePicksThePumpOfItsTypeElseTheDefaultPump() throws Exception {
        Service_ service = Robolectric.buildService(Service_.class).create().get();

        // Type 100 yields 33 parameters, the first of type Info.
        service.setPumpenType(100); // the stand-in's pump
        Entity[] standard = service.allParameter();
        assertEquals(33, standard.length);
        assertEquals(Entity.ParameterType.Info, standard[0].parameterType);

        service.setPumpenType(200);
        Entity[] small = service.allParameter();
        assertEquals(12, small.length);
        // writeId may be null; the second test unboxes it and runs only when it is set.
        for (Entity parameter : small) assertTrue(parameter.writeId == null || parameter.writeId != 201);

        service.setPumpenType(999);
        // The unknown type 999 must give the same ids in the same order as type 100.
        assertEquals(java.util.Arrays.toString(ids(standard)), java.util.Arrays.toString(ids(service.allParameter())));

        service.setPumpenType(-1);
        // A negative type gives an empty array, not null.
        assertEquals(0, service.allParameter().length);
    }

    @Test
    public void shippedFileParsesWithoutMessages() throws Exception {
        Parser parser = new Parser();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Pumpe.xml")) {
            parser.parse(in);
        }
        // The message list is compared as a string, so a failure prints the messages.
        assertEquals("[]", parser.errorMessages.toString());
        assertEquals(2, parser.pumpen().length);
    }

    @Test
    public void badTagIsLeftOutWithItsMessage() throws Exception {
        Parser parser = new Parser();
        // Parameter 4 has the class "x", which is not a number, so only parameter 3 remains. Two
        // messages are expected, and the first names the «class» tag.
        parser.parse(new ByteArrayInputStream(("<pumpen count='1'><pumpe id='1'><parameters count='1'>"
                + "<parameter id='3' type='info'><read type='info'><class>2</class><id>37</id></read><guiinfo type='info'/></parameter>"
                + "<parameter id='4' type='info'><read type='info'><class>x</class><id>39</id></read><guiinfo type='info'/></parameter>"
                + "</parameters></pumpe></pumpen>").getBytes(StandardCharsets.UTF_8)));

        Entity[] parameters = parser.pumpen()[0].parameters;
        assertEquals(1, parameters.length);
        assertEquals(3, parameters[0].id);
        // The messages are the assertion's text, so a failure shows them.
        assertEquals(parser.errorMessages.toString(), 2, parser.errorMessages.size());
        assertTrue(parser.errorMessages.get(0).contains("«class»"));
    }

    private static String info(int id, String readClass) {
        return "<parameter id='" + id + "' type='info'><read type='info'><class>" + readClass
                + "</class><id>37</id></read><guiinfo type='info'/></parameter>";
    }

    @Test
    public void tagsBeyondOrWithoutTheirCountAreLeftOutWithTheirMessage() throws Exception {
        // A second parser that never parses anything must have no messages, so messages are not
        // carried over from the other parser.
        Parser other = new Parser();
        Parser parser = new Parser();
        // Pump 1 declares one parameter but holds two, and its types tag has no count. Pump 2
        // declares two parameters, but the second reads the class "x". Pump 3 lies beyond the
        // pumpen count of 2. The expected result is two pumps, ids [3] and [5], no types for pump
        // 1, type 200 for pump 2, and six messages in all.
        parser.parse(new ByteArrayInputStream(("<pumpen count='2'>"
                + "<pumpe id='1'><types><type>100</type></types><parameters count='1'>" + info(3, "2") + info(4, "2")
                + "</parameters></pumpe>"
                + "<pumpe id='2'><types count='1'><type>200</type></types><parameters count='2'>" + info(5, "2")
                + info(6, "x") + "</parameters></pumpe>"
                + "<pumpe id='3'><parameters>" + info(7, "2") + "</parameters></pumpe>"
                + "</pumpen>").getBytes(StandardCharsets.UTF_8)));

        Entity[] first = parser.pumpen()[0].parameters;
        Entity[] second = parser.pumpen()[1].parameters;
        assertEquals(2, parser.pumpen().length);
        assertEquals(0, parser.pumpen()[0].types.length);
        assertEquals("[3]", java.util.Arrays.toString(ids(first)));
        assertEquals(200, parser.pumpen()[1].types[0]);
        assertEquals("[5]", java.util.Arrays.toString(ids(second)));
        assertEquals(parser.errorMessages.toString(), 6, parser.errorMessages.size());
        assertEquals("[]", other.errorMessages.toString());
    }

    @Test
    public void fileThatIsNotXmlEndsInParseError() throws Exception {
        try {
            new Parser().parse(new ByteArrayInputStream("no xml".getBytes(StandardCharsets.UTF_8)));
            // Reached only if no ParseError was thrown; fail makes the test fail.
            fail();
        } catch (ParseError expected) {
            // the service logs it and has no pumps
        }
    }
}
