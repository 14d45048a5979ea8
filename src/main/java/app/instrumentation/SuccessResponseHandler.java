/*
 * Handles a v_2 callback result: when the response has no c value and its JSON body has "success"
 * set to true, the instrument's reportName is passed to m_2.f; any other outcome does nothing.
 */
package app.instrumentation;

import ab.a0_2;
import ab.v_2;

import am.m_2;

import ol.j_2;

import org.json.JSONException;
import org.json.JSONObject;

public final class SuccessResponseHandler implements v_2.b_2 {
  public final InstrumentData instrumentData;

  public SuccessResponseHandler(InstrumentData instrumentData) {
    this.instrumentData = instrumentData;
  }

  @Override // ab.v_2.b_2
  public final void b(a0_2 response) {
    InstrumentData instrumentData = this.instrumentData;
    j_2.f("$instrumentData", instrumentData);
    try {
      if (response.c != null) {
        return;
      }
      JSONObject json = response.d;
      // A null body gives null, which never equals TRUE; a missing or non-boolean "success" key
      // makes getBoolean throw JSONException, which is caught below.
      if (j_2.a(json == null ? null : Boolean.valueOf(json.getBoolean("success")), Boolean.TRUE)) {
        m_2.f(instrumentData.reportName);
      }
    } catch (JSONException ignored) {
      // a malformed response is ignored
    }
  }
}
