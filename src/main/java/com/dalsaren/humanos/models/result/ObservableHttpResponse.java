/*
 * Pairs a raw Retrofit Response with an arbitrary source object, so a handler that receives the
 * response also gets the data it relates to. Both are untyped, and callers must cast them to the
 * types they expect.
 */
package com.dalsaren.humanos.models.result;

import retrofit2.Response;

public class ObservableHttpResponse {

    private Response httpResponse;

    private Object srcData;

    public Object getSrcData() {
        return srcData;
    }

    public void setSrcData(Object srcData) {
        this.srcData = srcData;
    }

    public ObservableHttpResponse(Response httpResponse, Object srcData) {
        this.httpResponse = httpResponse;
        this.srcData = srcData;
    }

    public Response getHttpResponse() {
        return httpResponse;
    }

    public void setHttpResponse(Response httpResponse) {
        this.httpResponse = httpResponse;
    }

}
