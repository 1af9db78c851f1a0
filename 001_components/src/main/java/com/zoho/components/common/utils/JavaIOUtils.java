/*
 * Groups file, stream, JDBC-resource and serialization helpers. Most public methods catch
 * exceptions, log them through LoggerUtil.logPlusDMail and return a fallback such as empty
 * Properties or null. The file-writing, copy, getContent and utf8Encode methods declare their
 * exceptions and let them propagate instead. The close helpers accept null and swallow close
 * errors, so loadProperties, modifyProperties, copyFileUsingStream and readJSONObjectFromFile call
 * them unconditionally from finally blocks. The public serialize and deserialize methods wrap
 * private stream-based overloads, and readByteArrayFromStream and readByteArrayFromFile share
 * toByteArray and copy.
 */
package com.zoho.components.common.utils;

import com.zoho.components.common.logger.Level;
import com.zoho.components.common.logger.LoggerUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.json.JSONTokener;

public class JavaIOUtils {

	/**
	 * This is a 4096-byte chunk size for copy, used by toByteArray.
	 */
	private static final int COPY_DEFAULT_BUFFER_SIZE = 1024 * 4;
	/**
	 * InputStream.read returns -1 at end of stream.
	 */
	private static final int EOF = -1;

	/**
	 * Any failure, including a missing file or malformed content, yields empty Properties, so
	 * callers cannot tell a missing file from an empty one.
	 */
	public static Properties loadProperties(String path){
		FileInputStream fStream = null;
		try{
			final Properties properties = new Properties();
			fStream = new FileInputStream(path);
			properties.load(fStream);
			return properties;
		}
		catch (Exception e) {
			LoggerUtil.logPlusDMail(JavaIOUtils.class, "loadProperties", Level.WARNING,  "Exception ::: ", e);
		}
		finally {
			// This runs on the success path too; the Properties to return has already been
			// computed before the stream is closed.
			closeInputStream(fStream);
		}
		return new Properties();
	}

	/**
	 * Merges the map into the file's current properties and rewrites the file. The method returns
	 * the merged Properties, or whatever had been loaded when an exception occurred, such as the
	 * exception a null map raises.
	 */
	public static Properties modifyProperties(String path, HashMap<String, String> hashMap){
		FileOutputStream fStream = null;
		Properties properties = null;
		try{
			// an existing file that can't be read is left as it is, not overwritten with the new keys alone
			properties = new Properties();
			if(new File(path).exists()){
				try(FileInputStream iStream = new FileInputStream(path)){
					properties.load(iStream);
				}
			}
			// When the map is empty, the file is not rewritten and the loaded properties are
			// returned as they are.
			if(properties != null && hashMap.size() > 0){
				fStream = new FileOutputStream(path);
				Set<String> keys = hashMap.keySet();
				for(String key:keys){
					properties.put(key, hashMap.get(key));
				}
				// store rewrites the whole file, so the file's earlier comments and key order are
				// not preserved.
				properties.store(fStream, null);
			}
		}
		catch (Exception e) {
			LoggerUtil.logPlusDMail(JavaIOUtils.class, "modifyProperties", Level.WARNING,  "Exception ::: ", e);
		}
		finally {
			closeOutputStream(fStream);
		}
		return properties;
	}

	/**
	 * This and the following close helpers share one pattern: null is ignored and a failing close
	 * is logged rather than thrown, which keeps a finally block from masking an earlier exception.
	 */
	public static void closeInputStream(InputStream stream) {
		try {
			if(stream != null) {
				stream.close();
			}
		} catch (Exception e) {
			LoggerUtil.logPlusDMail(JavaIOUtils.class, "closeInputStream", Level.WARNING,  "Exception ::: ", e);
		}
	}

	public static void closeOutputStream(OutputStream stream) {
		try {
			if(stream != null) {
				stream.close();
			}
		} catch (Exception e) {
			LoggerUtil.logPlusDMail(JavaIOUtils.class, "closeOutputStream", Level.WARNING,  "Exception ::: ", e);
		}
	}

	public static void closeReader(Reader reader) {
		try {
			if(reader != null) {
				reader.close();
			}
		} catch (Exception e) {
			LoggerUtil.logPlusDMail(JavaIOUtils.class, "closeReader", Level.WARNING,  "Exception ::: ", e);
		}
	}

	public static void closeWriter(Writer writer) {
		try {
			if(writer != null) {
				writer.close();
			}
		} catch (Exception e) {
			LoggerUtil.logPlusDMail(JavaIOUtils.class, "closeWriter", Level.WARNING,  "Exception ::: ", e);
		}
	}

	public static void closeConnection(Connection connection) {
		try {
			if(connection != null) {
				connection.close();
			}
		} catch (Exception e) {
			LoggerUtil.logPlusDMail(JavaIOUtils.class, "closeConnection", Level.WARNING,  "Exception ::: ", e);
		}
	}
	
	public static void closeStatement(Statement statement) {
		try {
			if(statement != null) {
				statement.close();
			}
		} catch (Exception e) {
			LoggerUtil.logPlusDMail(JavaIOUtils.class, "closeStatement", Level.WARNING,  "Exception ::: ", e);
		}
	}
	
	public static void closeResultSet(ResultSet resultSet) {
		try {
			if(resultSet != null) {
				resultSet.close();
			}
		} catch (Exception e) {
			LoggerUtil.logPlusDMail(JavaIOUtils.class, "closeResultSet", Level.WARNING,  "Exception ::: ", e);
		}
	}
	
	/**
	 * Returns only after every non-null future in the list reports isDone(), which covers normal
	 * completion, failure and cancellation. Results and task exceptions are never retrieved, and a
	 * future that never finishes blocks the caller forever.
	 */
	public static void waitForJobsCompletion(List<Future<?>> taskControllers) {
		if (taskControllers == null) {
			return;
		}
		for (Future<?> future : taskControllers) {
			if (future != null) {
				// busy-wait until the task is done
				while (!future.isDone()) {
				
				}
			}
		}
	}

	public static void waitForJobCompletion(Future<?> future) {
		if (future != null) {
			// busy-wait until the task is done
			while (!future.isDone()) {
		
			}
		}
	}

	/**
	 * Copies 1 KB at a time and creates or truncates dest. Both streams are closed even when
	 * opening or copying fails, and a null stream from a failed open is tolerated by the close
	 * helpers.
	 */
	public static void copyFileUsingStream(File source, File dest) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new FileInputStream(source);
			os = new FileOutputStream(dest);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
		} finally {
			closeInputStream(is);
			closeOutputStream(os);
		}
	}
	

	/**
	 * The whole file must be one JSON object read with the platform default charset. A missing
	 * file, malformed text or a top-level array is logged and yields null.
	 */
	public static JSONObject readJSONObjectFromFile(File file) {
		FileReader reader = null;
		try {
			if(file == null){
				return null;
			}
			reader = new FileReader(file);
			final JSONTokener tokener = new JSONTokener(reader);
			return new JSONObject(tokener);
		} catch (Exception e) {
			LoggerUtil.logPlusDMail(JavaIOUtils.class, "readJSONObjectFromFile", Level.WARNING,  "Exception ::: ", e);
		} finally {
			closeReader(reader);
		}
		return null;
	}

	public static File writeIntoFile(File file, String content) throws Exception {
		return writeFileData(file, content, false);
	}

	public static File appendContentToFile(File file, String content) throws Exception {
		return writeFileData(file, content, true);
	}
	
	public static File createAndWriteFile(String path, String content) throws Exception {
		File file = new File(path);
		return writeFileData(file, content, false);
	}

	/**
	 * FileWriter creates the file if it is absent. With append set to false it truncates the file,
	 * and with append set to true it writes at the end. Text is encoded with the platform default
	 * charset.
	 */
	private static File writeFileData(File file, String content, boolean append) throws Exception {
		final FileWriter fileWriter = new FileWriter(file, append);
		try {
			fileWriter.write(content);
		} finally {
			if (fileWriter != null) {
				fileWriter.flush();
				fileWriter.close();
			}
		}
		return file;
	}

	/**
	 * Every line gets a trailing "\n", including the last, and "\r\n" endings are normalized. For
	 * example, "a\r\nb" becomes "a\nb\n". The try-with-resources on the wrapper also closes the
	 * caller's reader.
	 */
	public static String getContent(Reader reader) throws IOException {
		if(reader == null){
			return null;
		}
		String text = null;
		final StringBuilder content = new StringBuilder();
		try(BufferedReader bReader = new BufferedReader(reader)){
			while((text = bReader.readLine()) != null) {
				content.append(text+"\n");
			}
		}
		return content.toString();
	}

	/**
	 * This is form encoding, so a space becomes "+"; for example, "a b&c" becomes "a+b%26c".
	 */
	public static String utf8Encode(String text) throws UnsupportedEncodingException {
		return URLEncoder.encode(text, "UTF-8");
	}

	private static byte[] serialize(Serializable obj) throws IOException {
		// The buffer starts at 512 bytes and grows as needed.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(512);
		serialize(obj, baos);
		return baos.toByteArray();
	}

	private static void serialize(Serializable obj, OutputStream outputStream) throws IOException {
		if (outputStream == null) {
			throw new IllegalArgumentException("The OutputStream must not be null");
		}
		// Closing the ObjectOutputStream flushes its buffered data into the target stream before
		// the caller calls toByteArray, and it also closes the target stream.
		try(ObjectOutputStream out = new ObjectOutputStream(outputStream)){
			out.writeObject(obj);
		}
	}

	/**
	 * Returns null for a null object, an object that is not Serializable, or a failure such as a
	 * non-serializable field somewhere in the object graph.
	 */
	public static byte[] serialize(Object object) {
		byte[] byteArray = null;
		try{
			if(object != null){
				if(object instanceof Serializable) {
					byteArray = serialize((Serializable)object);
				}
			}
		}
		catch (Exception e) {
			LoggerUtil.logPlusDMail(JavaIOUtils.class, "serialize", Level.WARNING, "Object ::: "+object+" , Exception ::: ",  e);
		}
		return byteArray;
	}

	@SuppressWarnings("unchecked")
	private static <T> T deserialize(InputStream inputStream) throws IOException, ClassNotFoundException {
		if (inputStream == null) {
			throw new IllegalArgumentException("The InputStream must not be null");
		}
		try(ObjectInputStream in = new ObjectInputStream(inputStream)){
			return (T) in.readObject();
		}
	}

	public static <T> T deserialize(byte[] byteArray) {
		try{
			// A null or empty array returns null without attempting to read.
			if(byteArray != null && byteArray.length > 0) {
				return deserialize(new ByteArrayInputStream(byteArray));
			}
		}
		catch (Exception e) {
			LoggerUtil.logPlusDMail(JavaIOUtils.class, "deserialize", Level.WARNING,  "Exception ::: ", e);
		}
		return null;
	}
	
	/**
	 * Reads until EOF; a read that returns 0 bytes just loops again. The byte count is returned
	 * but toByteArray does not use it.
	 */
	private static long copy(InputStream input, OutputStream output, byte[] buffer) throws IOException {
		long count = 0;
		int n;
		while (EOF != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}
	
	/**
	 * Buffers the entire stream in memory. The input stream is not closed here, so the caller
	 * keeps ownership of it.
	 */
	private static byte[]  toByteArray(InputStream input) throws IOException {
		if(input == null) {
			return null;
		}
		try(ByteArrayOutputStream output = new ByteArrayOutputStream()){
			copy(input, output, new byte[COPY_DEFAULT_BUFFER_SIZE]);
			return output.toByteArray();
		}
	}
	
	/**
	 * A null stream yields null, and the caller's stream is left open.
	 */
	public static byte[] readByteArrayFromStream(InputStream inputStream) {
		try {
			return toByteArray(inputStream);
		}catch(Exception e) {
			LoggerUtil.logPlusDMail(JavaIOUtils.class, "readByteArrayFromStream", Level.WARNING, "Exception ::: ", e);
		}
		return null;
	}
	
	public static byte[] readByteArrayFromFile(File file) {
		try {
			if(file == null) {
				return null;
			}
			// Unlike readByteArrayFromStream, this method opens the file itself and closes it.
			try(FileInputStream fInputStream = new FileInputStream(file)){
				return toByteArray(fInputStream);
			}
		}catch(Exception e) {
			LoggerUtil.logPlusDMail(JavaIOUtils.class, "readByteArrayFromFile", Level.WARNING, "Exception ::: ", e);
		}
		return null;
	}
	
}
