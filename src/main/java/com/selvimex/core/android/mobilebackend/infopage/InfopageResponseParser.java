/*
 * Turns an Infopage JSON response body into an InfopageResponse using the shared Jackson mapper.
 * parse is the generic APIParser entry point and delegates to the typed parseResponse.
 */
package com.selvimex.core.android.mobilebackend.infopage;

import com.selvimex.core.android.util.JsonMapperProvider;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.mobilebackend.infopage.model.api.InfopageResponse;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.APIParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class InfopageResponseParser extends APIParser {
  @Override
  public Object parse(byte[] inputData) throws APINoHitsException {
    return parseResponse(inputData);
  }

  /**
   * Any Jackson or I/O failure is logged and rethrown as APINoHitsException with the cause
   * attached, so callers handle a single exception type; on success the mapped object is returned.
   */
  public InfopageResponse parseResponse(byte[] inputData) throws APINoHitsException {
    final ObjectMapper mapper = JsonMapperProvider.getMapper();
    InfopageResponse response = null;
    try {
      response = mapper.readValue(inputData, InfopageResponse.class);
    } catch (final JsonParseException e) {
      DebugLog.logError("CORE_INFOPAGE_RESPONSE_PARSER", e.getMessage());
      throw new APINoHitsException(e);
    } catch (final JsonMappingException e) {
      DebugLog.logError("CORE_INFOPAGE_RESPONSE_PARSER", e.getMessage());
      throw new APINoHitsException(e);
    } catch (final IOException e) {
      DebugLog.logError("CORE_INFOPAGE_RESPONSE_PARSER", e.getMessage());
      throw new APINoHitsException(e);
    }
    return response;
  }
}
