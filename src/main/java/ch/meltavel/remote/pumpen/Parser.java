package ch.meltavel.remote.pumpen;

import android.sax.Element;
import android.sax.RootElement;

import com.solvirio.sax.ParseError;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * The parser for the pumpen.xml file. Call the parse() to start parsing and
 * use the pumpen() method to access the parsed values.
 */
public class Parser {

	final private static String TAG = Parser.class.getName();
	final private static Logger logger = Logger.getLogger(TAG);

	/**
	 * Every SEVERE record logged under "ch.meltavel.remote" or "com.solvirio" during a parse is
	 * collected here as text, so parse problems can be reported without an exception.
	 */
	final public List<String> errorMessages = new LinkedList<String>();
	final protected LogHandler logHandler = new LogHandler();

	int currentItem;
	Entity[] pumpen; // Pumpen
	private final RootElement rootElement;

	/**
	 * Get display type attr
	 * 
	 * @param attributes
	 *            attributes to get the element attruibute from
	 * @param attributeName
	 *            name of the attribute to obtain
	 * @return display type (null if not present)
	 */
	public static ch.meltavel.remote.parameter.Entity.DisplayType getDisplayType(Attributes attributes, String attributeName) {
		final String displayString = attributes.getValue(attributeName);
		// Missing and empty attributes both give null, so callers treat an empty attribute as
		// absent.
		if (displayString == null || displayString.length() <= 0) {
			return null;
		} else {
			return ch.meltavel.remote.parameter.Entity.DisplayType.value(displayString);
		}
	}

	public static ch.meltavel.remote.parameter.Entity.ParameterType getParameterType(Attributes attributes, String attributeName) {
		final String typeString = attributes.getValue(attributeName);
		if (typeString == null || typeString.length() <= 0) {
			return null;
		} else {
			return ch.meltavel.remote.parameter.Entity.ParameterType.value(typeString);
		}
	}

	public static ch.meltavel.remote.parameter.Entity.ReadType getType(Attributes attributes, String attributeName) {
		final String typeString = attributes.getValue(attributeName);
		if (typeString == null || typeString.length() <= 0) {
			return null;
		} else {
			return ch.meltavel.remote.parameter.Entity.ReadType.value(typeString);
		}
	}

	public static ch.meltavel.remote.parameter.Entity.WriteType getWriteType(Attributes attributes, String attributeName) {
		final String typeString = attributes.getValue(attributeName);
		if (typeString == null || typeString.length() <= 0) {
			return null;
		} else {
			return ch.meltavel.remote.parameter.Entity.WriteType.value(typeString);
		}
	}

	/**
	 * Setup the parser.
	 */
	public Parser() {
		// we capture the errors in our own log handler only
		logHandler.setLevel(Level.SEVERE);

		// <pumpen ...>
		this.rootElement = new RootElement("pumpen");
		this.rootElement.setStartElementListener(new ParsePumpenTag(this));

		// <pumpe id="0" ...>
		final Element pumpeElement = this.rootElement.getChild("pumpe");
		// One listener instance per element level is shared by every occurrence, so the per-pump
		// and per-parameter state lives in these objects and is overwritten element by element.
		final ParsePumpeTag pumpeTag = new ParsePumpeTag(this);
		pumpeElement.setElementListener(pumpeTag);

		// <types>
		final Element typesElement = pumpeElement.getChild("types");
		final ParseTypesTag typesTag = new ParseTypesTag(pumpeTag);
		typesElement.setStartElementListener(typesTag);

		// <type>
		final Element typeElement = typesElement.getChild("type");
		final ParseTypeTag typeTag = new ParseTypeTag(this, pumpeTag);
		typeElement.setEndTextElementListener(typeTag);

		// <parameters>
		final Element parametersElement = pumpeElement.getChild("parameters");
		final ParseParametersTag parametersTag = new ParseParametersTag(pumpeTag);
		parametersElement.setStartElementListener(parametersTag);

		// <parameter>
		final Element parameterElement = parametersElement.getChild("parameter");
		// Parameter sub-listeners all write into this one object, which must copy its fields out
		// before the next parameter starts.
		final ParseParameterTag parameterTag = new ParseParameterTag(this, pumpeTag);
		parameterElement.setElementListener(parameterTag);

		// <text>
		final Element textElement = parameterElement.getChild("text");
		final ParseTextTag textTag = new ParseTextTag(parameterTag);
		textElement.setEndTextElementListener(textTag);

		// <read>
		final Element readElement = parameterElement.getChild("read");
		final ParseReadTag readTag = new ParseReadTag(parameterTag);
		readElement.setStartElementListener(readTag);

		// <class>
		Element subElement = readElement.getChild("class");
		final ParseReadClassTag readClassTag = new ParseReadClassTag(parameterTag);
		subElement.setEndTextElementListener(readClassTag);

		// <id>
		subElement = readElement.getChild("id");
		final ParseReadIdTag readIdTag = new ParseReadIdTag(parameterTag);
		subElement.setEndTextElementListener(readIdTag);

		// <log>
		final Element logElement = parameterElement.getChild("log");
		final ParseLogTag logTag = new ParseLogTag(parameterTag);
		logElement.setStartElementListener(logTag);

		// <class>
		subElement = logElement.getChild("class");
		final ParseLogClassTag logClassTag = new ParseLogClassTag(parameterTag);
		subElement.setEndTextElementListener(logClassTag);

		// <id>
		subElement = logElement.getChild("id");
		final ParseLogIdTag logIdTag = new ParseLogIdTag(parameterTag);
		subElement.setEndTextElementListener(logIdTag);

		// <idcount>
		subElement = readElement.getChild("idcount");
		// idcount and scaling are children of read, not of log, even though they are set up after
		// the log elements.
		final ParseIdCountTag readIdCountTag = new ParseIdCountTag(parameterTag);
		subElement.setEndTextElementListener(readIdCountTag);

		// <scaling>
		subElement = readElement.getChild("scaling");
		final ParseScalingTag readScalingTag = new ParseScalingTag(parameterTag);
		subElement.setEndTextElementListener(readScalingTag);

		// <guiinfo>
		final Element guiinfoElement = parameterElement.getChild("guiinfo");
		final ParseGuiinfoTag parseGuiinfoTag = new ParseGuiinfoTag(parameterTag);
		guiinfoElement.setStartElementListener(parseGuiinfoTag);

		// <unit>
		subElement = guiinfoElement.getChild("unit");
		final ParseUnitTag unitTag = new ParseUnitTag(parameterTag);
		subElement.setEndTextElementListener(unitTag);

		// <min>
		subElement = guiinfoElement.getChild("min");
		final ParseMinTag parseMinTag = new ParseMinTag(parameterTag);
		subElement.setEndTextElementListener(parseMinTag);

		// <max>
		subElement = guiinfoElement.getChild("max");
		final ParseMaxTag maxTag = new ParseMaxTag(parameterTag);
		subElement.setEndTextElementListener(maxTag);

		// <enums>
		subElement = guiinfoElement.getChild("enums");
		final ParseEnumsTag enumsTag = new ParseEnumsTag(parameterTag);
		subElement.setStartElementListener(enumsTag);

		// <enum>
		subElement = subElement.getChild("enum");
		final ParseEnumTag enumTag = new ParseEnumTag(parameterTag);
		subElement.setTextElementListener(enumTag);

		// <write>
		final Element writeElement = parameterElement.getChild("write");
		final ParseWriteTag writeTag = new ParseWriteTag(parameterTag);
		writeElement.setStartElementListener(writeTag);

		// <class>
		subElement = writeElement.getChild("class");
		final ParseWriteClassTag writeClassTag = new ParseWriteClassTag(parameterTag);
		subElement.setEndTextElementListener(writeClassTag);

		// <id>
		subElement = writeElement.getChild("id");
		final ParseWriteIdTag writeIdTag = new ParseWriteIdTag(parameterTag);
		subElement.setEndTextElementListener(writeIdTag);

		// <value>
		subElement = writeElement.getChild("value");
		final ParseWriteValueTag writeValueTag = new ParseWriteValueTag(parameterTag);
		subElement.setEndTextElementListener(writeValueTag);

		// <enums>
		subElement = writeElement.getChild("enums");
		// enums is just a container, no need to listen.

		// <enum>
		subElement = subElement.getChild("enum");
		final ParseWriteEnumTag writeEnumTag = new ParseWriteEnumTag(parameterTag);
		subElement.setTextElementListener(writeEnumTag);
	}

	/**
	 * Parse the XML using a InputStream.
	 * 
	 * @param in
	 *            the input stream to read from
	 * @throws UnsupportedEncodingException
	 * @throws ParseError
	 *             if parsing fails
	 */
	public void parse(InputStream in) throws ParseError, UnsupportedEncodingException {
		// The stream is always read as UTF-8, and any encoding named in the XML declaration is
		// ignored because a Reader is passed on.
		this.parse(new InputStreamReader(in, "UTF-8"));
	}

	/**
	 * Parse the XML using any Reader.
	 * 
	 * @param reader
	 *            the reader used to parse the XML
	 * @throws ParseError
	 *             if parsing fails
	 */
	public void parse(Reader reader) throws ParseError {
		// Messages from an earlier parse are dropped, so errorMessages only ever shows the last
		// call.
		this.errorMessages.clear();
		// The handler is on the shared package loggers only while this parse runs, and keeps only
		// the records of the thread that parses, so other parsers' records stay out.
		final Logger remoteLogger = Logger.getLogger("ch.meltavel.remote");
		final Logger solvirioLogger = Logger.getLogger("com.solvirio");
		this.logHandler.thread = Thread.currentThread();
		remoteLogger.addHandler(logHandler);
		solvirioLogger.addHandler(logHandler);
		try {
			final InputSource source = new InputSource(reader);
			final XMLReader xmlReader = XMLReaderFactory.createXMLReader();
			// external entities are never loaded
			xmlReader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			xmlReader.setContentHandler(this.rootElement.getContentHandler());
			xmlReader.parse(source);
			// only the slots that pumps were stored in, without the dropped ones
			if (this.pumpen != null) this.pumpen = Arrays.copyOf(this.pumpen, this.currentItem);
			// Sorting happens only after a complete parse; on a SAX or I/O error the pumps are
			// left unsorted.
			sortParameter();

		} catch (SAXException e) {
			// Problems below SEVERE are only logged, but a malformed document aborts the parse
			// with a ParseError.
			throw new ParseError("SAX Error parsing XML response string.", e);
		} catch (IOException e) {
			throw new ParseError("I/O Error parsing XML response string.", e);
		} finally {
			remoteLogger.removeHandler(logHandler);
			solvirioLogger.removeHandler(logHandler);
		}
	}

	/**
	 * Get all pumps that are parsed from the XML.
	 * 
	 * @return a copy of the array with all pumps.
	 */
	public Entity[] pumpen() {
		if (this.pumpen != null) {
			// The copy is shallow: the array is new, but the pump entities are shared with the
			// parser.
			return this.pumpen.clone();
		} else {
			return new Entity[0];
		}
	}

	private void sortParameter() {
		if (this.pumpen != null) {
			for (Entity pumpe : this.pumpen) {
				// Each pump's parameters are sorted using the ordering of their own element type,
				// so that type must be Comparable.
				Arrays.sort(pumpe.parameters);
			}
		}
	}

	@Override
	public String toString() {
		return "Parser{" + "\n" + "super=" + super.toString() + ",\n" + "currentItem=" + currentItem + ",\n" + "errorMessages="
				+ errorMessages + ",\n" + "logHandler=" + logHandler + ",\n" + "pumpen=" + Arrays.toString(pumpen) + ",\n"
				+ "rootElement=" + rootElement + "}";
	}

	protected final class LogHandler extends Handler {

		private final LogFormatter formatter = new LogFormatter();

		/**
		 * The thread of the running parse.
		 */
		private Thread thread;

		@Override
		public void close() throws SecurityException {
			// nothing to close
		}

		@Override
		public void flush() {
			// nothing to flush
		}

		@Override
		public void publish(final LogRecord record) {
			if (record != null) {
				final Level recordLevel = record.getLevel();
				final Level handlerLevel = this.getLevel();

				// Only records at or above the handler level, SEVERE as set in the constructor,
				// and logged by the parsing thread are kept.
				if (recordLevel.intValue() >= handlerLevel.intValue() && Thread.currentThread() == this.thread) {
					Parser.this.errorMessages.add(this.formatter.format(record));
				}
			}
		}

		@Override
		public String toString() {
			return "LogHandler{" + "\n" + "super=" + super.toString() + ",\n" + "formatter=" + formatter + "}";
		}

		private class LogFormatter extends Formatter {

			final private String lineSeparator = System.getProperty("line.separator");

			@Override
			public synchronized String format(final LogRecord record) {
				final StringBuilder retValue = new StringBuilder(1000);

				final String message = this.formatMessage(record);

				// Each message becomes "LEVEL: text" followed by the platform line separator.
				retValue.append(record.getLevel().getLocalizedName());
				retValue.append(": ");
				retValue.append(message);
				retValue.append(this.lineSeparator);
				return retValue.toString();
			}
		}
	}
}
