/*
 * Holds seven per-symbol weights (A, C, T, G, I, D, N) for one position and picks a symbol from
 * them. Max() records the largest and next-largest weights and sets allele to the first symbol
 * with the largest. setSecondMax() then swaps allele for another symbol with the next-largest
 * weight, or for a random lowercase symbol. toString() prints the seven weights on one line.
 */
package edu.evvovex.cs.qsspcsassmblr.experiments;

import java.text.DecimalFormat;
import java.util.Random;

class Position {
    public double A = 0;
    public double C = 0;
    public double T = 0;
    public double G = 0;
    public double I = 0;
    public double D = 0;
    public double N = 0;
    /**
     * Set by Max(); second_max is zero afterwards only when first_max is zero.
     */
    public double first_max = 0;
    public double second_max = 0;
    /**
     * Holds 'x' when no symbol can be picked, an uppercase symbol from a comparison, or a
     * lowercase one from the random branch of setSecondMax().
     */
    public char allele;

    public Position(){

    }

    public  void Max(){
        // Ties go to the first match in the order A, C, T, G, D, I, N. For example, A=3 and C=3
        // give allele A with second_max 3.
        first_max = Math.max(A,Math.max(C,Math.max(T,Math.max(G,Math.max(D,Math.max(I,N))))));
        // Returning here leaves second_max at 0, which setSecondMax() turns into 'x'.
        if(first_max == 0.0){
            allele = 'x';
            second_max = 0.0;
            return;
        }else if (Double.compare(A,first_max) == 0){
            allele = 'A';
            second_max = Math.max(C,Math.max(T,Math.max(G,Math.max(D,Math.max(I,N)))));
        }else if (Double.compare(C,first_max) == 0) {
            allele = 'C';
            second_max = Math.max(A,Math.max(T,Math.max(G,Math.max(D,Math.max(I,N)))));
        }else if (Double.compare(T,first_max) == 0){
            allele = 'T';
            second_max = Math.max(A,Math.max(C,Math.max(G,Math.max(D,Math.max(I,N)))));
        }else if (Double.compare(G,first_max) == 0) {
            allele = 'G';
            second_max = Math.max(A,Math.max(T,Math.max(C,Math.max(D,Math.max(I,N)))));
        }else if (Double.compare(D,first_max) == 0) {
            allele = 'D';
            second_max = Math.max(A,Math.max(T,Math.max(G,Math.max(C,Math.max(I,N)))));
        }else if (Double.compare(I,first_max) == 0) {
            allele = 'I';
            second_max = Math.max(A,Math.max(T,Math.max(G,Math.max(D,Math.max(C,N)))));
        }else if (Double.compare(N,first_max) == 0) {
            allele = 'N';
            second_max = Math.max(A,Math.max(T,Math.max(G,Math.max(D,Math.max(I,C)))));
        }
        // When only one symbol has weight (for example, only G=5), second_max becomes 1.
        // setSecondMax() then matches only a symbol whose weight is exactly 1, or falls through to
        // the random branch.
        if(second_max==0){
            second_max = 1;
        }

    }

    /**
     * Replaces allele with the other symbol whose value equals second_max, so Max() must run first.
     * N is never checked here.
     */
    public void setSecondMax(){
        if(second_max == 0.0){
            allele = 'x';
        }else if (allele != 'A' && Double.compare(A,second_max) == 0){
            allele = 'A';
        }else if (allele != 'C' && Double.compare(C,second_max) == 0) {
            allele = 'C';
        }else if (allele != 'T' && Double.compare(T,second_max) == 0){
            allele = 'T';
        }else if (allele != 'G' && Double.compare(G,second_max) == 0) {
            allele = 'G';
        }else if (allele != 'D' && Double.compare(D,second_max) == 0) {
            allele = 'D';
        }else if (allele != 'I' && Double.compare(I,second_max) == 0) {
            allele = 'I';
        } else{
            // Each call builds a new Random and picks one of six lowercase symbols.
            Random r= new Random();
            switch (r.nextInt(6)){
                case 0 :
                    allele= 'a';
                    break;
                case 1:
                    allele= 'c';
                    break;
                case 2:
                    allele= 't';
                    break;
                case 3:
                    allele= 'g';
                    break;
                case 4:
                    allele= 'd';
                    break;
                case 5:
                    allele= 'i';
                    break;
            }
        }

    }

    @Override
    public String toString() {
            // Each weight is printed with at most twelve fraction digits and no trailing zeros,
            // separated by spaces and ending in a newline.
            return new StringBuilder().append(new DecimalFormat("#.############")
                    .format(A)).append(" ")
                    .append(new DecimalFormat("#.############")
                            .format(C)).append(" ")
                    .append(new DecimalFormat("#.############")
                            .format(T)).append(" ")
                    .append(new DecimalFormat("#.############")
                            .format(G)).append(" ")
                    .append(new DecimalFormat("#.############")
                            .format(D)).append(" ")
                    .append(new DecimalFormat("#.############")
                            .format(I)).append(" ")
                    .append(new DecimalFormat("#.############")
                            .format(N)).append("\n").toString();
    }
}
