/**
 * Mutable holder for two floats, both assigned together by set.
 */
class FloatPair {
    float f1, f2;
        
    public void set(float f1, float f2) {
        this.f1 = f1;
        this.f2 = f2;
    }   
}
