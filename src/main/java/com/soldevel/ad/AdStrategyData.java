/*
 * Plain data holder for a strategy configuration: a top-level object of int, boolean and String
 * settings plus three lists, with nested types for the list elements. slt and bss both hold
 * SltItem entries, and calt holds CaltItem entries. AdcContent is a separate nested holder with
 * its own list of AdItem. Every accessor is a bare get or set with no validation or copying, so
 * list getters return whatever reference was last set, null included. toString renders each level
 * through the nested types' own toString.
 */
package com.soldevel.ad;

import com.common.decrypt_string;

import java.util.List;

/**
 * @Description <广告策略数据>
 */
public class AdStrategyData {

    /**
     * bu and bbu are separate booleans, both false until set.
     */
    private boolean bbu;

    /**
     * bbun is the only field with a non-default starting value. It starts at 1, while every other
     * int here starts at 0, so data that never sets it still reports 1.
     */
    private int bbun = 1;

    /**
     * Uses the same SltItem element type as slt, but the two lists are set and read independently.
     */
    private List<SltItem> bss;

    private boolean bu;

    private List<CaltItem> calt;

    private int cls;

    private int cpr;

    private int fn;

    private int nad;

    private int nas;

    private int ne;

    /**
     * The only top-level String; it is null until setPmd runs.
     */
    private String pmd;

    private int slr;

    private List<SltItem> slt;

    private int tsp;

    /**
     * Independent of the ues field inside CaltItem; setting one never touches the other.
     */
    private int ues;

    private int wms;

    public int getBbun() {
        return bbun;
    }

    /**
     * Returns the stored list itself, or null if it was never set; changes made through the
     * returned list show in this object.
     */
    public List<SltItem> getBss() {
        return bss;
    }

    public List<CaltItem> getCalt() {
        return calt;
    }

    public int getCls() {
        return cls;
    }

    public int getCpr() {
        return cpr;
    }

    public int getFn() {
        return fn;
    }

    public int getNad() {
        return nad;
    }

    public int getNas() {
        return nas;
    }

    public int getNe() {
        return ne;
    }

    public String getPmd() {
        return pmd;
    }

    public int getSlr() {
        return slr;
    }

    public List<SltItem> getSlt() {
        return slt;
    }

    public int getTsp() {
        return tsp;
    }

    public int getUes() {
        return ues;
    }

    public int getWms() {
        return wms;
    }

    public boolean isBbu() {
        return bbu;
    }

    public boolean isBu() {
        return bu;
    }

    public void setBbu(boolean bbu) {
        this.bbu = bbu;
    }

    public void setBbun(int bbun) {
        this.bbun = bbun;
    }

    /**
     * Stores the caller's list without copying it, so later changes the caller makes to that list
     * are seen here too.
     */
    public void setBss(List<SltItem> bss) {
        this.bss = bss;
    }

    public void setBu(boolean bu) {
        this.bu = bu;
    }

    public void setCalt(List<CaltItem> calt) {
        this.calt = calt;
    }

    public void setCls(int cls) {
        this.cls = cls;
    }

    public void setCpr(int cpr) {
        this.cpr = cpr;
    }

    public void setFn(int fn) {
        this.fn = fn;
    }

    public void setNad(int nad) {
        this.nad = nad;
    }

    public void setNas(int nas) {
        this.nas = nas;
    }

    public void setNe(int ne) {
        this.ne = ne;
    }

    public void setPmd(String pmd) {
        this.pmd = pmd;
    }

    public void setSlr(int slr) {
        this.slr = slr;
    }

    public void setSlt(List<SltItem> slt) {
        this.slt = slt;
    }

    public void setTsp(int tsp) {
        this.tsp = tsp;
    }

    public void setUes(int ues) {
        this.ues = ues;
    }

    public void setWms(int wms) {
        this.wms = wms;
    }

    /**
     * Prints slt, calt, bss, bu, bbu, pmd, tsp, ues, ne, fn, nad and nas, in that order; bbun,
     * cls, cpr, slr and wms are left out. The label text comes from decrypt_string.decrypt, and a
     * literal single quote follows pmd. The lists print through List.toString, which calls each
     * SltItem or CaltItem toString; a null list prints as null.
     */
    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{18631, 134, 163, 148, 179, 181, 166, 179, 162, 160, 190, 131, 166, 179, 166, 188, 180, 171, 179, 250}) + slt +
                decrypt_string.decrypt(new int[]{64810, 6, 10, 73, 75, 70, 94, 23}) + calt +
                decrypt_string.decrypt(new int[]{37914, 54, 58, 120, 105, 105, 39}) + bss +
                decrypt_string.decrypt(new int[]{61748, 24, 20, 86, 65, 9}) + bu +
                decrypt_string.decrypt(new int[]{3346, 62, 50, 112, 112, 103, 47}) + bbu +
                decrypt_string.decrypt(new int[]{59945, 5, 9, 89, 68, 77, 20, 14}) + pmd + '\'' +
                decrypt_string.decrypt(new int[]{49890, 206, 194, 150, 145, 146, 223}) + tsp +
                decrypt_string.decrypt(new int[]{18739, 31, 19, 70, 86, 64, 14}) + ues +
                decrypt_string.decrypt(new int[]{27309, 129, 141, 195, 200, 144}) + ne +
                decrypt_string.decrypt(new int[]{12943, 163, 175, 233, 225, 178}) + fn +
                decrypt_string.decrypt(new int[]{24477, 177, 189, 243, 252, 249, 160}) + nad +
                decrypt_string.decrypt(new int[]{28287, 83, 95, 17, 30, 12, 66}) + nas +
                "}";
    }


    /**
     * Holds an int ct and a list of AdItem. It does not override toString, so printing it gives
     * Object's default class-and-hash form.
     */
    public static class AdcContent {

        /**
         * Null until setAlt runs; getAlt hands back this same reference.
         */
        private List<AdItem> alt;

        private int ct;

        public List<AdItem> getAlt() {
            return alt;
        }

        public int getCt() {
            return ct;
        }

        public void setAlt(List<AdItem> alt) {
            this.alt = alt;
        }

        public void setCt(int ct) {
            this.ct = ct;
        }


        /**
         * Six int fields, all 0 until set, with bare accessors and no toString override.
         */
        public static class AdItem {

            private int aps;

            private int caid;

            private int h;

            private int hm;

            private int w;

            private int wm;

            public int getAps() {
                return aps;
            }

            public int getCaid() {
                return caid;
            }

            public int getH() {
                return h;
            }

            public int getHm() {
                return hm;
            }

            public int getW() {
                return w;
            }

            public int getWm() {
                return wm;
            }

            public void setAps(int aps) {
                this.aps = aps;
            }

            public void setCaid(int caid) {
                this.caid = caid;
            }

            public void setH(int h) {
                this.h = h;
            }

            public void setHm(int hm) {
                this.hm = hm;
            }

            public void setW(int w) {
                this.w = w;
            }

            public void setWm(int wm) {
                this.wm = wm;
            }

        }

    }


    /**
     * Nineteen settings per entry: btn, pcd and psy are Strings, and the other sixteen are ints
     * that start at 0.
     */
    public static class CaltItem {

        private int act;

        private int acts;

        private String btn;

        private int caid;

        private int ctr;

        private int nct;

        private int oads;

        private int pbr;

        private String pcd;

        private String psy;

        private int ptp;

        private int rp;

        private int slm;

        private int tms;

        private int tmsr;

        private int tmsrs;

        private int tsr;

        private int ues;

        private int wcs;

        public int getAct() {
            return act;
        }

        public int getActs() {
            return acts;
        }

        public String getBtn() {
            return btn;
        }

        public int getCaid() {
            return caid;
        }

        public int getCtr() {
            return ctr;
        }

        public int getNct() {
            return nct;
        }

        public int getOads() {
            return oads;
        }

        public int getPbr() {
            return pbr;
        }

        public String getPcd() {
            return pcd;
        }

        public String getPsy() {
            return psy;
        }

        public int getPtp() {
            return ptp;
        }

        public int getRp() {
            return rp;
        }

        public int getSlm() {
            return slm;
        }

        public int getTms() {
            return tms;
        }

        public int getTmsr() {
            return tmsr;
        }

        public int getTmsrs() {
            return tmsrs;
        }


        public int getTsr() {
            return tsr;
        }


        public int getUes() {
            return ues;
        }


        public int getWcs() {
            return wcs;
        }


        public void setAct(int act) {
            this.act = act;
        }


        public void setActs(int acts) {
            this.acts = acts;
        }


        public void setBtn(String btn) {
            this.btn = btn;
        }


        public void setCaid(int caid) {
            this.caid = caid;
        }


        public void setCtr(int ctr) {
            this.ctr = ctr;
        }


        public void setNct(int nct) {
            this.nct = nct;
        }


        public void setOads(int oads) {
            this.oads = oads;
        }


        public void setPbr(int pbr) {
            this.pbr = pbr;
        }


        public void setPcd(String pcd) {
            this.pcd = pcd;
        }


        public void setPsy(String psy) {
            this.psy = psy;
        }


        public void setPtp(int ptp) {
            this.ptp = ptp;
        }


        public void setRp(int rp) {
            this.rp = rp;
        }


        public void setSlm(int slm) {
            this.slm = slm;
        }


        public void setTms(int tms) {
            this.tms = tms;
        }


        public void setTmsr(int tmsr) {
            this.tmsr = tmsr;
        }


        public void setTmsrs(int tmsrs) {
            this.tmsrs = tmsrs;
        }


        public void setTsr(int tsr) {
            this.tsr = tsr;
        }


        public void setUes(int ues) {
            this.ues = ues;
        }


        public void setWcs(int wcs) {
            this.wcs = wcs;
        }

        /**
         * Prints all nineteen fields, starting with caid, in an order that differs from the
         * declaration order. A literal single quote follows each of the three String fields, and
         * an unset String prints as null.
         */
        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{12959, 220, 254, 243, 235, 214, 235, 250, 242, 228, 252, 254, 246, 251, 162}) + caid +
                    decrypt_string.decrypt(new int[]{24413, 113, 125, 45, 62, 57, 96, 122}) + pcd + '\'' +
                    decrypt_string.decrypt(new int[]{60817, 189, 177, 225, 229, 225, 172}) + ptp +
                    decrypt_string.decrypt(new int[]{41642, 134, 138, 217, 198, 199, 151}) + slm +
                    decrypt_string.decrypt(new int[]{42761, 37, 41, 106, 125, 123, 52}) + ctr +
                    decrypt_string.decrypt(new int[]{61228, 0, 12, 92, 95, 85, 17, 11}) + psy + '\'' +
                    decrypt_string.decrypt(new int[]{32282, 54, 58, 104, 106, 39}) + rp +
                    decrypt_string.decrypt(new int[]{27157, 57, 53, 116, 118, 97, 40}) + act +
                    decrypt_string.decrypt(new int[]{1888, 76, 64, 1, 3, 20, 19, 93}) + acts +
                    decrypt_string.decrypt(new int[]{36552, 228, 232, 170, 188, 166, 245, 239}) + btn + '\'' +
                    decrypt_string.decrypt(new int[]{33810, 62, 50, 125, 115, 118, 97, 47}) + oads +
                    decrypt_string.decrypt(new int[]{52199, 203, 199, 147, 138, 148, 218}) + tms +
                    decrypt_string.decrypt(new int[]{38508, 64, 76, 25, 9, 31, 81}) + ues +
                    decrypt_string.decrypt(new int[]{2102, 26, 22, 65, 85, 69, 11}) + wcs +
                    decrypt_string.decrypt(new int[]{30822, 74, 70, 22, 4, 20, 91}) + pbr +
                    decrypt_string.decrypt(new int[]{12203, 135, 139, 223, 216, 217, 150}) + tsr +
                    decrypt_string.decrypt(new int[]{59361, 205, 193, 143, 130, 149, 220}) + nct +
                    decrypt_string.decrypt(new int[]{51325, 81, 93, 9, 16, 14, 15, 64}) + tmsr +
                    decrypt_string.decrypt(new int[]{56884, 24, 20, 64, 89, 71, 70, 71, 9}) + tmsrs +
                    "}";
        }

    }


    /**
     * Each entry holds two references, the String adc and the String list et, which stay null
     * until set, plus six ints that start at 0.
     */
    public static class SltItem {

        private String adc;

        private int ar;

        private List<String> et;

        private int ftm;

        private int itm;

        private int mtm;

        private int sid;

        private int stp;

        public String getAdc() {
            return adc;
        }

        public int getAr() {
            return ar;
        }

        /**
         * Returns the stored list of String without copying it; null until setEt runs.
         */
        public List<String> getEt() {
            return et;
        }

        public int getFtm() {
            return ftm;
        }

        public int getItm() {
            return itm;
        }

        public int getMtm() {
            return mtm;
        }

        public int getSid() {
            return sid;
        }

        public int getStp() {
            return stp;
        }

        public void setAdc(String adc) {
            this.adc = adc;
        }


        public void setAr(int ar) {
            this.ar = ar;
        }


        public void setEt(List<String> et) {
            this.et = et;
        }


        public void setFtm(int ftm) {
            this.ftm = ftm;
        }


        public void setItm(int itm) {
            this.itm = itm;
        }


        public void setMtm(int mtm) {
            this.mtm = mtm;
        }


        public void setSid(int sid) {
            this.sid = sid;
        }


        public void setStp(int stp) {
            this.stp = stp;
        }

        /**
         * Prints all eight fields starting with sid. A literal single quote follows et, and the
         * text after adc ends with a quote and a brace. et prints through List.toString, so a null
         * list shows as null and an empty one as [].
         */
        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{36519, 244, 203, 211, 238, 211, 194, 202, 220, 212, 206, 195, 154}) + sid +
                    decrypt_string.decrypt(new int[]{5465, 117, 121, 60, 45, 100, 126}) + et + '\'' +
                    decrypt_string.decrypt(new int[]{6827, 135, 139, 198, 223, 198, 150}) + mtm +
                    decrypt_string.decrypt(new int[]{739, 207, 195, 138, 151, 142, 222}) + itm +
                    decrypt_string.decrypt(new int[]{51414, 250, 246, 176, 162, 187, 235}) + ftm +
                    decrypt_string.decrypt(new int[]{44016, 220, 208, 131, 132, 128, 205}) + stp +
                    decrypt_string.decrypt(new int[]{59495, 75, 71, 6, 21, 90}) + ar +
                    decrypt_string.decrypt(new int[]{63847, 75, 71, 6, 3, 4, 90, 64}) + adc +
                    "'}";
        }

    }

}
