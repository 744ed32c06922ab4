// Stand-in for a Facebook Graph API response: the answer is the JSONObject handed beside it.
package com.facebook;

public class GraphResponse
{
}
