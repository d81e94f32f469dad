/*
 * Keeps a mutable list of ListDataItem, published through LiveData, and a network state that
 * starts as RUNNING_STATE. addItem inserts into the list or appends to it, then posts the same
 * list instance again.
 */
package app.detail.player;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.components.list.NetworkState;

import java.util.ArrayList;
import java.util.List;

public class DetailViewModel extends ViewModel {
    public MutableLiveData<List<ListDataItem>> liveData = new MutableLiveData<>();
    public List<ListDataItem> items = new ArrayList<>();
    public NetworkState networkState;

    public DetailViewModel() {
        liveData.postValue(items);
        networkState  = NetworkState.RUNNING_STATE;
    }

    public NetworkState setNetworkState(NetworkState state) {
        networkState = state;
        return networkState;
    }

    public void addItem(int index, ListDataItem item){
        // Example: with 2 items, index 1 inserts before the second item, while index 5 appends at
        // the end.
        if(items.size()>index){
            items.add(index,item);
        }else{
            items.add(item);
        }
        liveData.postValue(items);
    }

}
