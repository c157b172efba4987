// Stand-in for the game-store SDK, which no registry serves: the result callback.
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
