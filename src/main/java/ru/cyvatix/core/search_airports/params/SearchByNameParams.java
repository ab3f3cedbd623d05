/*
 * Holds a place-name search query and turns it into URL query parameters whose keys depend on the
 * calling app. A context from the jetradar package sends the name as q with a response format,
 * while any other package sends it as term; locale goes with every request.
 */
package ru.cyvatix.core.search_airports.params;

import java.util.HashMap;
import java.util.Map;

import ru.cyvatix.core.http.api.ApiParams;
import ru.cyvatix.core.utils.CoreDefined;

public class SearchByNameParams extends ApiParams {

    public static final String LOCALE = "locale";
    public static final String TERM = "term";
    public static final String Q = "q";
    public static final String RESPONSE_FORMAT = "response_format";
    public static final String RESPONSE_FORMAT_COMPATIBLE = "compatible";

    private String name;
    private String locale;
    /**
     * This class has no setter for this private field, so it stays compatible.
     */
    private String responseFormat = RESPONSE_FORMAT_COMPATIBLE;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

    @Override
    public Map<String, String> getUrlParams() {
        Map<String, String> params = new HashMap<String, String>();
        // For name "Mos" and locale "en" under jetradar this gives response_format=compatible,
        // q=Mos, locale=en; elsewhere it gives term=Mos, locale=en.
        if(CoreDefined.isJetRadar(getContext())){
            params.put(RESPONSE_FORMAT, responseFormat);
            params.put(Q, getName());
        } else {
            params.put(TERM, getName());
        }
        params.put(LOCALE, getLocale());
        return params;
    }

}
