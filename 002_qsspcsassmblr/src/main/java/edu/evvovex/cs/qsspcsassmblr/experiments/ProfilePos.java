/*
 * Holds integer symbol counts for one profile position and derives edit flags from them.
 * setFlags() runs setCorSub() last because that method reads toCorrectD.
 */
package edu.evvovex.cs.qsspcsassmblr.experiments;

class ProfilePos{
    public int A = 0;
    public int C = 0;
    public int T = 0;
    public int G = 0;
    public int I = 0;
    public int D = 0;
    public int N = 0;
    public boolean toRemove = false;
    public boolean toCorrectD = false;
    public boolean toCorSub = false;
    public String corD = "";
    public int newPos = -1;
    public String corSub = "";

    public void setFlags(){
        setRemove();
        setCorrect();
        setCorSub();
    }

    /**
     * Flags the position when all but at most one count are insertions, or all but at most one are
     * deletions. For example, I=4 and A=1 give a total of 5, which is I+1; an all-zero position
     * also matches.
     */
    private void setRemove(){
        int total = A + C + T + G + I + D + N;
        if(total == I || total == I+1)
            toRemove= true;
        if(total == D || total == D+1)
            toRemove = true;
    }

    private void setCorrect(){
        // With exactly one deletion, corD is the base holding every other count (A=4, D=1 gives
        // "A"); any other spread gives "N".
        if(D == 1){
            toCorrectD = true;
        }
        if(toCorrectD){
            int total = A + C + T + G + I + D + N;
            if(total-1 == A){
                corD = "A";
            }else if(total-1 == C){
                corD = "C";
            }else if(total -1 == T){
                corD = "T";
            }else if(total -1 == G){
                corD = "G";
            }else{
                corD = "N";
            }
        }
    }

    private void setCorSub(){
        // Uses the same test as setCorrect() without the deletion condition, so C=6 and G=1 give
        // "C"; ties resolve in the order A, C, T, G.
        if(toCorrectD)
            return;
        int total = A + C + T + G + I + D + N;
        if(total-1 == A){
            toCorSub = true;
            corSub = "A";
        }else if(total-1 == C){
            toCorSub = true;
            corSub = "C";
        }else if(total -1 == T){
            toCorSub = true;
            corSub = "T";
        }else if(total -1 == G){
            toCorSub = true;
            corSub = "G";
        }

    }


}
