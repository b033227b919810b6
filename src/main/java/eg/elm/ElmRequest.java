/*
 * Base for adapter commands: subclasses give the command bytes and text and build a response from
 * the reply lines that processResponse extracts.
 */
package eg.elm;

import eg.elm.exceptions.ResponseProcessingError;

import java.util.ArrayList;
import java.util.List;

public abstract class ElmRequest {

    public abstract byte[] getCommandBytes();

    public abstract String getCommandString();

    /**
     * The result is null unless the reply ends with '>'. For "ATZ\r\rELM327 v1.5\r\r>", empty
     * pieces are dropped and an echoed "ATZ" equal to getCommandString is removed, leaving
     * ["ELM327 v1.5"].
     */
    public ElmResponse processResponse(String response) throws ResponseProcessingError {

        boolean complete = response.endsWith(">");

        if (!complete) {
            return null;
        }

        List<String> lines = new ArrayList<>();
        String body = response.substring(0,response.length()-1);

        for (String s : body.split("\r")) {
            if (s.length() > 0) {
                lines.add(s);
            }
        }
        // A reply that is only the prompt leaves no lines.
        if (!lines.isEmpty() && lines.get(0).equals(getCommandString())) {
            lines.remove(0);
        }

        return createResponse(lines.toArray(new String[lines.size()]));
    }

    protected abstract ElmResponse createResponse(String[] lines) throws ResponseProcessingError;
}
