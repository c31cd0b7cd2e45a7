package com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub;

import java.util.List;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class CmaDailyForecastGSon extends GSonBase {
    String f0;

    List<CmaDailyForecastDataGSon> f1;


    public List<CmaDailyForecastDataGSon> getF1() {
        return f1;
    }

    public String getF0() {
        return f0;
    }
}
