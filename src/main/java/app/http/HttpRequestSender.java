/*
 * Sends one HTTP POST in the background and reports the result through callbacks. configure stores
 * the URL, body, timeout and JSON headers on the sender and replaces its five-thread executor. A
 * RequestTask built around that sender opens the connection, writes the body, reads a 200 response
 * line by line and calls onResponse, onHttpError or onIoError. It then disconnects and closes
 * whatever it opened. The task keeps the connection and streams in the sender's public fields so
 * cleanup can find them, so two tasks running at once on one sender would overwrite each other's
 * handles. Static counter pairs on both classes are advanced by add-like bit arithmetic and
 * reduced with % 128.
 */
package app.http;

import androidx.appcompat.widget.l1_2;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpRequestSender {

    /**
     * Read by buildPayload, configure, shutdown and onHttpError, and written only by onIoError, so
     * an I/O failure changes what those methods compute next.
     */
    public static int sequenceSeed;

    /**
     * Written as a value reduced % 128 by several methods and read back only by onIoError.
     */
    public static int sequenceStep = 1;

    /**
     * Parsed with new URL at the start of each run, so a bad string surfaces as
     * MalformedURLException and reaches onIoError.
     */
    public String url;

    /**
     * configure always resets this to JSON; run only tests for JOSE, and every other value, null
     * included, takes the string-writer path.
     */
    public BodyFormat format;

    /**
     * Content-Type and Accept are copied onto every connection, while charset is sent only when
     * that key is present; configure overwrites the first two but leaves charset in place.
     */
    public HashMap<String, String> headers = new HashMap<>();

    /**
     * Assigned by the task before anything can fail after URL parsing, and left on the sender so
     * every cleanup branch can disconnect it.
     */
    public HttpURLConnection connection;

    /**
     * Only one of bodyWriter and bodyStream is assigned per run, chosen by format; cleanup closes
     * whichever one is non-null.
     */
    public OutputStreamWriter bodyWriter;

    public DataOutputStream bodyStream;

    public String body;

    /**
     * configure shuts down the previous executor before replacing it, and shutdown lets tasks that
     * were already submitted finish.
     */
    public ExecutorService executor;

    /**
     * Used as both the connect and the read timeout; HttpURLConnection treats zero as no timeout.
     */
    public int timeoutMillis;

    // Posts the body to the owner's URL and reports the outcome through the owner's callbacks.
    public static final class RequestTask implements Runnable {

        /**
         * Shared by every task in the process and updated at most steps of run, each result kept
         * within -127..127 by % 128.
         */
        public static int scrambleState;

        public static int scrambleCount = 1;

        /**
         * Source of every request setting and target of all callbacks; run also stores the opened
         * connection and streams back into it.
         */
        public HttpRequestSender owner;

        public RequestTask(HttpRequestSender owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            // Declared outside the try so cleanup can close it; it stays null unless the response
            // code was 200.
            BufferedReader reader = null;
            String receivedStr;
            StringBuilder strBuilder;
            // Kind of request failure that was handled, null when the request went through.
            FailureKind failure = null;
            // The outer catch receives anything the inner catches do not handle, such as an
            // exception thrown from onResponse or from a parity check. It disconnects and closes
            // the streams, then rethrows.
            try {
                // ProtocolException, MalformedURLException and SocketTimeoutException are
                // subclasses of IOException, so their catches must come before the IOException
                // catch to be reachable.
                try {
                    // A URL whose scheme does not give an HttpURLConnection fails the cast with
                    // ClassCastException, which reaches only the outer catch.
                    URL url = new URL(owner.url);
                    owner.connection = (HttpURLConnection) url.openConnection();
                    owner.connection.setRequestMethod("POST");
                    owner.connection.setRequestProperty("Content-Type", owner.headers.get("Content-Type"));
                    owner.connection.setRequestProperty("Accept", owner.headers.get("Accept"));
                    owner.connection.setReadTimeout(owner.timeoutMillis);
                    owner.connection.setConnectTimeout(owner.timeoutMillis);
                    // next works out to scrambleState + 9, so the exception fires when
                    // scrambleState is odd, and the header is already set by then. With
                    // scrambleState 0, rest is 9, carry is 0 and next is 9, which is odd, so the
                    // request continues.
                    if (owner.headers.containsKey("charset")) {
                        int state = scrambleState;
                        int shared = state & 9;
                        int rest = (state | 9) & ~shared;
                        int carry = shared << 1;
                        int next = (rest ^ carry) + ((rest & carry) << 1);
                        scrambleCount = next % 128;
                        owner.connection.setRequestProperty("charset", owner.headers.get("charset"));
                        if (next % 2 == 0)
                            throw new ArithmeticException("/ by zero");
                    }
                    // The JOSE path sends the raw bytes from buildPayload; every other format
                    // writes the body string through a writer in the platform default charset.
                    if (owner.format == BodyFormat.JOSE) {
                        owner.bodyStream = new DataOutputStream(owner.connection.getOutputStream());
                        owner.bodyStream.write(buildPayload(owner));
                        owner.bodyStream.flush();
                        int state = scrambleState;
                        // The xor plus the shifted and is a sum, so scrambleCount becomes
                        // scrambleState + 73, reduced % 128.
                        scrambleCount = ((state & ~0x49 | ~state & 0x49) + ((state & 0x49) << 1)) % 128;
                    } else {
                        owner.bodyWriter = new OutputStreamWriter(owner.connection.getOutputStream());
                        owner.bodyWriter.write(owner.body);
                        owner.bodyWriter.flush();
                    }
                    // Only 200 counts as success; any other code, including other 2xx codes, goes
                    // to onHttpError, and the response body is not read.
                    if (owner.connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        reader = new BufferedReader(
                                new InputStreamReader(owner.connection.getInputStream()));
                        strBuilder = new StringBuilder();
                        String inputLine;
                        // Each line is re-terminated with a newline, so "a\r\nb" becomes "a\nb\n"
                        // and an empty body yields "".
                        while ((inputLine = reader.readLine()) != null) {
                            // Per line, scrambleCount becomes scrambleState + 7 and then
                            // scrambleState becomes scrambleCount + 41. Starting from 0 this gives
                            // 7 and 48, then 55 and 96, then 103 and 144 % 128 = 16.
                            int start = scrambleState + 9 - 1;
                            scrambleCount = (~start + ((start & ~0) << 1)) % 128;
                            strBuilder.append(inputLine).append("\n");
                            int count = scrambleCount;
                            int shared = count & 0x29;
                            scrambleState = (shared + (count ^ 0x29 | shared)) % 128;
                        }
                        receivedStr = strBuilder.toString();
                        // This call is inside the inner try, so an unchecked exception from
                        // onResponse goes to the outer catch and is rethrown after cleanup.
                        owner.onResponse(receivedStr);
                        int count = scrambleCount;
                        int mixed = count ^ 0x29;
                        int doubled = (count & 0x29 | mixed) << 1;
                        int negated = -mixed;
                        scrambleState = (((doubled | negated) << 1) - (doubled ^ negated)) % 128;
                    } else
                        owner.onHttpError(owner.connection.getResponseCode());
                }
                catch (ProtocolException e) {
                    // Each catch records the kind so the cleanup after the try picks the matching
                    // branch, and passes the same kind to onIoError.
                    failure = FailureKind.PROTOCOL_EXCEPTION;
                    owner.onIoError(e, FailureKind.PROTOCOL_EXCEPTION);
                }
                catch (MalformedURLException e) {
                    failure = FailureKind.MALFORMED_URL_EXCEPTION;
                    owner.onIoError(e, FailureKind.MALFORMED_URL_EXCEPTION);
                }
                catch (SocketTimeoutException e) {
                    failure = FailureKind.SOCKET_TIMEOUT_EXCEPTION;
                    owner.onIoError(e, FailureKind.SOCKET_TIMEOUT_EXCEPTION);
                }
                catch (IOException e) {
                    failure = FailureKind.IO_EXCEPTION;
                    owner.onIoError(e, FailureKind.IO_EXCEPTION);
                }
            }
            catch (Throwable t) {
                // Cleanup order is disconnect, reader, writer, stream; a close failure is reported
                // as IO_EXCEPTION, and the original throwable is rethrown at the end.
                HttpURLConnection connection = owner.connection;
                if (connection != null) {
                    connection.disconnect();
                    int count = scrambleCount;
                    // This works out to scrambleCount + 45, reduced % 128.
                    scrambleState = (((count ^ 0x2d | count & 0x2d) << 1)
                            - ~-(~count & 0x2d | count & ~0x2d) - 1) % 128;
                }
                if (reader != null) {
                    scrambleState = (scrambleCount + 36 - 1) % 128;
                    try {
                        reader.close();
                        scrambleState = (scrambleCount + 18 - 1) % 128;
                    } catch (IOException e) {
                        owner.onIoError(e, FailureKind.IO_EXCEPTION);
                    }
                }
                Writer writer = owner.bodyWriter;
                if (writer != null) {
                    int count = scrambleCount;
                    // next is scrambleCount + 75, so when scrambleCount is even the
                    // ArithmeticException after closing the writer replaces t and bodyStream is
                    // not closed.
                    int next = ((count ^ 0x4b | count & 0x4b) << 1) - (~count & 0x4b | count & ~0x4b);
                    scrambleState = next % 128;
                    try {
                        writer.close();
                        if (next % 2 != 0)
                            throw new ArithmeticException("/ by zero");
                    } catch (IOException e) {
                        owner.onIoError(e, FailureKind.IO_EXCEPTION);
                    }
                }
                OutputStream stream = owner.bodyStream;
                if (stream != null) {
                    int state = scrambleState;
                    int mixed = state ^ 0x79;
                    int doubled = (state & 0x79) << 1;
                    scrambleCount = (((mixed | doubled) << 1) - (doubled ^ mixed)) % 128;
                    try {
                        stream.close();
                    } catch (IOException e) {
                        owner.onIoError(e, FailureKind.IO_EXCEPTION);
                        // The original throwable is rethrown here as well, so a stream close
                        // failure ends cleanup the same way as success does.
                        throw t;
                    }
                    int after = scrambleState;
                    int shared = after & 0x2d;
                    scrambleCount = (shared + (after ^ 0x2d | shared)) % 128;
                }
                throw t;
            }
            // A null failure means the request completed with either onResponse or onHttpError.
            // Each branch below repeats the disconnect, reader, writer, stream sequence and
            // differs only in its counter updates and parity exits.
            if (failure == null) {
                HttpURLConnection connection = owner.connection;
                if (connection != null) {
                    int state = scrambleState;
                    int mixed = state ^ 0x49;
                    int doubled = (state & 0x49 | mixed) << 1;
                    int negated = -mixed;
                    // Because (a & b) + (a | b) equals a + b, next is doubled minus mixed. With
                    // scrambleState 0 that is 146 − 73 = 73, which is odd, so nothing is thrown.
                    int next = (doubled & negated) + (doubled | negated);
                    scrambleCount = next % 128;
                    connection.disconnect();
                    if (next % 2 == 0)
                        throw new ArithmeticException("/ by zero");
                }
                if (reader != null) {
                    int state = scrambleState;
                    // next is scrambleState + 45, and an even value throws NullPointerException
                    // before the writer and stream are closed.
                    int next = (state & 0x2d) + (state | 0x2d);
                    scrambleCount = next % 128;
                    try {
                        reader.close();
                        if (next % 2 == 0)
                            throw null;
                    } catch (IOException e) {
                        owner.onIoError(e, FailureKind.IO_EXCEPTION);
                    }
                }
                Writer writer = owner.bodyWriter;
                if (writer != null) {
                    // next is scrambleCount + 63, and an odd value throws NullPointerException
                    // after the writer is closed.
                    int next = scrambleCount + 64 - 1;
                    scrambleState = next % 128;
                    try {
                        writer.close();
                        if (next % 2 != 0)
                            throw null;
                        int after = scrambleCount + 29 - 1;
                        scrambleState = (((after | 0xffffffff) << 1) - ~after) % 128;
                    } catch (IOException e) {
                        owner.onIoError(e, FailureKind.IO_EXCEPTION);
                    }
                }
                OutputStream stream = owner.bodyStream;
                if (stream != null) {
                    int state = scrambleState;
                    scrambleCount = ((state & 0x61) + (state | 0x61)) % 128;
                    try {
                        stream.close();
                    } catch (IOException e) {
                        owner.onIoError(e, FailureKind.IO_EXCEPTION);
                        return;
                    }
                    // Both outcomes leave run here, so when bodyStream is non-null the trailing
                    // counter update at the end of run is skipped.
                    int after = scrambleCount + 87;
                    scrambleState = after % 128;
                    if (after % 2 == 0)
                        return;
                    throw null;
                }
            } else if (failure == FailureKind.IO_EXCEPTION) {
                HttpURLConnection connection = owner.connection;
                if (connection != null)
                    connection.disconnect();
                if (reader != null) {
                    int state = scrambleState;
                    // This adds 85 to scrambleState before the % 128.
                    scrambleCount = ((state ^ 0x55) + ((state & 0x55) << 1)) % 128;
                    try {
                        reader.close();
                    } catch (IOException e) {
                        owner.onIoError(e, FailureKind.IO_EXCEPTION);
                    }
                }
                Writer writer = owner.bodyWriter;
                if (writer != null) {
                    int count = scrambleCount;
                    int shared = count & 0x15;
                    int next = shared + (count ^ 0x15 | shared);
                    scrambleState = next % 128;
                    try {
                        writer.close();
                        if (next % 2 != 0)
                            throw null;
                    } catch (IOException e) {
                        owner.onIoError(e, FailureKind.IO_EXCEPTION);
                    }
                }
                OutputStream stream = owner.bodyStream;
                if (stream != null) {
                    int state = scrambleState;
                    scrambleCount = (((state | 0x3d) << 1) - (~state & 0x3d | state & ~0x3d)) % 128;
                    try {
                        stream.close();
                    } catch (IOException e) {
                        owner.onIoError(e, FailureKind.IO_EXCEPTION);
                        return;
                    }
                    scrambleCount = (scrambleState + 52 - 1) % 128;
                    return;
                }
            } else if (failure == FailureKind.SOCKET_TIMEOUT_EXCEPTION) {
                HttpURLConnection connection = owner.connection;
                if (connection != null) {
                    connection.disconnect();
                    int count = scrambleCount;
                    scrambleState = (((count | 0x53) << 1) - (count ^ 0x53)) % 128;
                }
                if (reader != null) {
                    int count = scrambleCount;
                    int next = ((count | 0x1b) << 1) - (count ^ 0x1b);
                    scrambleState = next % 128;
                    try {
                        reader.close();
                        if (next % 2 != 0)
                            throw null;
                        int after = scrambleCount;
                        scrambleState = (((after ^ 0x3b | after & 0x3b) << 1)
                                - ~-(~after & 0x3b | after & ~0x3b) - 1) % 128;
                    } catch (IOException e) {
                        owner.onIoError(e, FailureKind.IO_EXCEPTION);
                    }
                }
                Writer writer = owner.bodyWriter;
                if (writer != null) {
                    int start = scrambleCount + 127 - 1;
                    scrambleState = ((start & ~0) + (start | 0xffffffff)) % 128;
                    try {
                        writer.close();
                        scrambleCount = l1_2.c(scrambleState, 106, 0, 1) % 128;
                    } catch (IOException e) {
                        owner.onIoError(e, FailureKind.IO_EXCEPTION);
                    }
                }
                OutputStream stream = owner.bodyStream;
                if (stream != null) {
                    int state = scrambleState;
                    // next is scrambleState + 25; an odd value returns and an even one throws
                    // ArithmeticException after the stream is closed.
                    int next = (state & ~0x19 | ~state & 0x19) - ~((state & 0x19) << 1) - 1;
                    scrambleCount = next % 128;
                    try {
                        stream.close();
                    } catch (IOException e) {
                        owner.onIoError(e, FailureKind.IO_EXCEPTION);
                        return;
                    }
                    if (next % 2 != 0)
                        return;
                    throw new ArithmeticException("/ by zero");
                }
            } else if (failure == FailureKind.MALFORMED_URL_EXCEPTION) {
                HttpURLConnection connection = owner.connection;
                if (connection != null) {
                    connection.disconnect();
                    int count = scrambleCount;
                    int shared = count & 9;
                    scrambleState = (shared + (count ^ 9 | shared)) % 128;
                }
                if (reader != null) {
                    int count = scrambleCount;
                    scrambleState = (((count ^ 7 | count & 7) << 1) - (~count & 7 | count & ~7)) % 128;
                    try {
                        reader.close();
                        int state = scrambleState;
                        scrambleCount = ((state ^ 0x71) + ((state & 0x71) << 1)) % 128;
                    } catch (IOException e) {
                        owner.onIoError(e, FailureKind.IO_EXCEPTION);
                    }
                }
                Writer writer = owner.bodyWriter;
                if (writer != null) {
                    int state = scrambleState;
                    scrambleCount = ((state ^ 0x23) - ~((state & 0x23) << 1) - 1) % 128;
                    try {
                        writer.close();
                        int after = scrambleState + 79 - 1;
                        scrambleCount = (((after | 0xffffffff) << 1) - ~after) % 128;
                    } catch (IOException e) {
                        owner.onIoError(e, FailureKind.IO_EXCEPTION);
                    }
                }
                OutputStream stream = owner.bodyStream;
                if (stream != null) {
                    int start = scrambleState + 69 - 1;
                    int next = ~start + ((start & ~0) << 1);
                    scrambleCount = next % 128;
                    try {
                        stream.close();
                    } catch (IOException e) {
                        owner.onIoError(e, FailureKind.IO_EXCEPTION);
                        return;
                    }
                    if (next % 2 != 0)
                        return;
                    throw new ArithmeticException("/ by zero");
                }
            } else {
                HttpURLConnection connection = owner.connection;
                if (connection != null)
                    connection.disconnect();
                if (reader != null) {
                    int state = scrambleState;
                    scrambleCount = ((state & 0xc) + (state | 0xc) - 1) % 128;
                    try {
                        reader.close();
                    } catch (IOException e) {
                        owner.onIoError(e, FailureKind.IO_EXCEPTION);
                    }
                }
                Writer writer = owner.bodyWriter;
                if (writer != null) {
                    int state = scrambleState;
                    scrambleCount = l1_2.c(state ^ 0x6a, (state & 0x6a) << 1, 0, 1) % 128;
                    try {
                        writer.close();
                        int count = scrambleCount;
                        int shared = count & 0x17;
                        int other = -(-(count ^ 0x17 | shared));
                        scrambleState = ((shared ^ other) + ((other & shared) << 1)) % 128;
                    } catch (IOException e) {
                        owner.onIoError(e, FailureKind.IO_EXCEPTION);
                    }
                }
                OutputStream stream = owner.bodyStream;
                if (stream != null) {
                    int state = scrambleState;
                    int mixed = state ^ 0x6d;
                    int next = ((state & 0x6d | mixed) << 1) - ~-mixed - 1;
                    scrambleCount = next % 128;
                    try {
                        stream.close();
                    } catch (IOException e) {
                        owner.onIoError(e, FailureKind.IO_EXCEPTION);
                        return;
                    }
                    if (next % 2 != 0)
                        return;
                    throw new ArithmeticException("/ by zero");
                }
            }
            // This is reached only when bodyStream is null, since every branch returns or throws
            // once a stream exists. next is scrambleState + 23, so scrambleState 0 gives 23, which
            // is odd, and run returns normally.
            int state = scrambleState;
            int shared = state & 0x17;
            int other = state ^ 0x17 | shared;
            int next = ((shared | other) << 1) - (other ^ shared);
            scrambleCount = next % 128;
            if (next % 2 != 0)
                return;
            throw null;
        }
    }

    /**
     * next is sequenceSeed + 25, because start & ~0 is start and start | -1 is -1. An odd value
     * returns null and an even one throws NullPointerException; sequenceSeed 0 gives 25 and null.
     */
    public static byte[] buildPayload(HttpRequestSender owner) {
        int start = (sequenceSeed + 27) - 1;
        int next = (start & (~0)) + (start | (0xFFFFFFFF));
        sequenceStep = next % 128;
        if (next % 2 != 0)
            return null;
        throw null;
    }

    /**
     * Sets up the sender for a JSON request but submits nothing. The previous executor is shut
     * down first, so tasks already queued on it still run.
     */
    public final void configure(int timeoutMillis, String url, String body) {
        int seed = sequenceSeed;
        int shared = seed & 121;
        sequenceStep = (((seed ^ 121 | shared) << 1) - ~-((seed | 121) & ~shared) - 1) % 128;
        this.url = url;
        this.format = BodyFormat.JSON;
        this.timeoutMillis = timeoutMillis;
        this.body = body;
        // put replaces any earlier values for these keys, while a charset entry from before
        // survives.
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        if (executor != null)
            executor.shutdown();
        executor = Executors.newFixedThreadPool(5);
        int seedAfter = sequenceSeed;
        // This works out to sequenceSeed + 119, reduced % 128.
        sequenceStep = ((seedAfter ^ 119) + ((seedAfter & 119) << 1)) % 128;
    }

    /**
     * The executor is shut down before the parity check, so it is stopped even when the method
     * then throws. sequenceSeed 0 gives 49, which is odd, so it returns normally.
     */
    public void shutdown() {
        if (executor != null)
            executor.shutdown();
        int next = sequenceSeed + 49;
        sequenceStep = next % 128;
        if (next % 2 != 0)
            return;
        throw null;
    }

    public void onResponse(String result) {
        throw null;
    }

    /**
     * The expression simplifies to sequenceSeed + 29, so sequenceSeed 0 sets sequenceStep to 29.
     */
    public void onHttpError(int responseCode) {
        int seed = sequenceSeed;
        sequenceStep = (((seed ^ 29 | seed & 29) << 1)
                - ~-(~seed & 29 | seed & ~29) - 1) % 128;
    }

    /**
     * Sets sequenceSeed to sequenceStep + 121, reduced % 128; for example, sequenceStep 1 gives
     * 122. This links I/O failures to the next buildPayload, shutdown and onHttpError results.
     */
    public void onIoError(IOException ex, FailureKind kind) {
        int step = sequenceStep;
        int doubled = (step ^ 121 | step & 121) << 1;
        int negated = -(~step & 121 | step & ~121);
        sequenceSeed = (((doubled | negated) << 1) - (negated ^ doubled)) % 128;
    }
}
