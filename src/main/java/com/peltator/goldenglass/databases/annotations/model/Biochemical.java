/*
 * Carries one set of biochemistry lab values, mixing int fields for some analytes and double
 * fields for others. Each value has a getter and setter with no range check, and unset values read
 * back as 0 or 0.0. toString lists all twelve values in declaration order.
 */
package com.peltator.goldenglass.databases.annotations.model;

/*
 * 生化
 */
public class Biochemical {
    /**
     * Int fields lose any fraction when a caller casts a decimal reading into them, for example
     * 4.6 cast to int stores 4.
     */
    private int K;// 钾
    private int Na;// 钠
    private int Cl;// 氯
    private double GLU;// 血糖
    private int ALT;// 丙氨酸氨基转移酶
    private double AST;// 天门冬氨酸氨酶
    private double GGT;// r谷氨酰基转移酶
    private double AKP;// 碱性磷酸酶
    private double ALB;// 白蛋白
    private double TBiL;// 总胆红素
    private int BUN;// 尿素
    private int Cre;// 肌酐

    public int getK() {
        return K;
    }

    /**
     * The parameter name differs from the field, so the bare assignment reaches the field; naming
     * the parameter K would shadow the field and turn the assignment into a self-assignment.
     */
    public void setK(int k) {
        K = k;
    }

    public int getNa() {
        return Na;
    }

    public void setNa(int na) {
        Na = na;
    }

    public int getCl() {
        return Cl;
    }

    public void setCl(int cl) {
        Cl = cl;
    }

    public double getGLU() {
        return GLU;
    }

    public void setGLU(double gLU) {
        GLU = gLU;
    }

    public int getALT() {
        return ALT;
    }

    public void setALT(int aLT) {
        ALT = aLT;
    }

    public double getAST() {
        return AST;
    }

    public void setAST(double aST) {
        AST = aST;
    }

    public double getGGT() {
        return GGT;
    }

    public void setGGT(double gGT) {
        GGT = gGT;
    }

    public double getAKP() {
        return AKP;
    }

    public void setAKP(double aKP) {
        AKP = aKP;
    }

    public double getALB() {
        return ALB;
    }

    public void setALB(double aLB) {
        ALB = aLB;
    }

    public double getTBiL() {
        return TBiL;
    }

    public void setTBiL(double tBiL) {
        TBiL = tBiL;
    }

    public int getBUN() {
        return BUN;
    }

    public void setBUN(int bUN) {
        BUN = bUN;
    }

    public int getCre() {
        return Cre;
    }

    public void setCre(int cre) {
        Cre = cre;
    }

    @Override
    public String toString() {
        return "Biochemical [K=" + K + ", Na=" + Na + ", Cl=" + Cl + ", GLU=" + GLU + ", ALT=" + ALT + ", AST=" + AST
                + ", GGT=" + GGT + ", AKP=" + AKP + ", ALB=" + ALB + ", TBiL=" + TBiL + ", BUN=" + BUN + ", Cre="
                + Cre + "]";
    }
}
