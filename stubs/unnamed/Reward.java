// Stand-in for the rewarded video ads SDK's reward item.
package unnamed;

public interface Reward {
    int getAmount();
}
