/*
 * ParamRequest for string replies, with no added behaviour.
 */
package com.calvevia.sdk.realname;

import com.calvevia.sdk.request.ParamRequest;

public class RealNameRequest extends ParamRequest<String> {
}
