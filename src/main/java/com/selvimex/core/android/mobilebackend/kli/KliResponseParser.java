/*
 * Turns a Kli JSON response body into a KliResponse using the shared Jackson mapper, with parse
 * delegating to the typed parseResponse.
 */
package com.selvimex.core.android.mobilebackend.kli;

import com.selvimex.core.android.util.JsonMapperProvider;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.mobilebackend.kli.model.KliResponse;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.APIParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class KliResponseParser extends APIParser {
  @Override
  public Object parse(byte[] inputData) throws APINoHitsException {
    return parseResponse(inputData);
  }

  /**
   * Every Jackson or I/O failure is logged and rethrown as APINoHitsException wrapping the cause;
   * otherwise the mapped object is returned.
   */
  public KliResponse parseResponse(byte[] inputData) throws APINoHitsException {
    final ObjectMapper mapper = JsonMapperProvider.getMapper();
    KliResponse response = null;
    try {
      response = mapper.readValue(inputData, KliResponse.class);
    } catch (final JsonParseException e) {
      DebugLog.logError("CORE_KLI_RESPONSE_PARSER", e.getMessage());
      throw new APINoHitsException(e);
    } catch (final JsonMappingException e) {
      DebugLog.logError("CORE_KLI_RESPONSE_PARSER", e.getMessage());
      throw new APINoHitsException(e);
    } catch (final IOException e) {
      DebugLog.logError("CORE_KLI_RESPONSE_PARSER", e.getMessage());
      throw new APINoHitsException(e);
    }
    return response;
  }
}
