/*
 * Describes one element of the list held under key j1 in CMAHourlyForecastGSon, with thirteen
 * String fields named ja through jm that Gson fills from identically named JSON keys. Each
 * accessor pair touches only its own field, nothing is parsed or validated, and any key absent
 * from the JSON leaves its field null.
 */
package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

/**
 * Does not extend GSonBase, like its list parent CMAHourlyForecastGSon, while the sibling
 * CMAUVIndexGSon does.
 */
public class CMAHourlyForecastDataGSon {

    // Field names match the JSON keys used by Gson.
    String ja;
    String jb;
    String jc;
    String jd;
    String je;
    String jf;
    String jg;
    String jh;
    String ji;
    String jj;
    String jk;
    String jl;
    String jm;

    /**
     * Gson starts from this all-null state, so a JSON element such as {} yields an object whose
     * thirteen getters all return null.
     */
    public CMAHourlyForecastDataGSon() {
    }

    public String getJa() {
        return ja;
    }

    public void setJa(String ja) {
        this.ja = ja;
    }

    public String getJb() {
        return jb;
    }

    public void setJb(String jb) {
        this.jb = jb;
    }

    public String getJc() {
        return jc;
    }

    public void setJc(String jc) {
        this.jc = jc;
    }

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getJe() {
        return je;
    }

    public void setJe(String je) {
        this.je = je;
    }

    public String getJf() {
        return jf;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }

    public String getJg() {
        return jg;
    }

    public void setJg(String jg) {
        this.jg = jg;
    }

    public String getJh() {
        return jh;
    }

    public void setJh(String jh) {
        this.jh = jh;
    }

    public String getJi() {
        return ji;
    }

    public void setJi(String ji) {
        this.ji = ji;
    }

    public String getJj() {
        return jj;
    }

    public void setJj(String jj) {
        this.jj = jj;
    }

    public String getJk() {
        return jk;
    }

    public void setJk(String jk) {
        this.jk = jk;
    }

    public String getJl() {
        return jl;
    }

    public void setJl(String jl) {
        this.jl = jl;
    }

    public String getJm() {
        return jm;
    }

    public void setJm(String jm) {
        this.jm = jm;
    }
}
