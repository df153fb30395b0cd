/*
 * Lists a car series' picture groups in a grid, each with a cover, a name and a picture count, and
 * opens CarPicActivity for the tapped group. The series id arrives through the arguments set by
 * newInstance. onCreateView sets up the grid and requests the groups,
 * CarPicFragmentRequestCallback passes the reply to parsePics, and message 0 to
 * CarPicFragmentHandler refreshes the grid or shows the empty view.
 */
package com.lanratix.choose;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.base.BaseFragment;
import com.lanratix.beans.choose.CarPic;
import com.lanratix.http.HttpClient;
import com.lanratix.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarPicFragment extends BaseFragment {

    private static final String SERIAL_ID_KEY = "serial_id";
    View noDataView;
    private TextView noDataText;
    private GridView picGrid;
    PicGridAdapter picAdapter;
    private String serialId;
    List<CarPic> pics = new ArrayList<CarPic>();
    private Handler handler = new CarPicFragmentHandler(this);

    /**
     * Use this rather than the constructor so the id is kept in the arguments Bundle, which
     * onCreate reads back; serialId stays null when there are no arguments.
     */
    public static CarPicFragment newInstance(String serialId) {
        CarPicFragment picFragment = new CarPicFragment();
        Bundle args = new Bundle();
        args.putString(SERIAL_ID_KEY, serialId);
        picFragment.setArguments(args);
        return picFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            serialId = getArguments().getString(SERIAL_ID_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_car_pic, null);
        bindViews(view);
        setItemClickListener();
        setupUi();
        return view;
    }

    private void setupUi() {
        noDataText.setText("暂无图片");
        noDataView.setVisibility(View.GONE);
        picAdapter = new PicGridAdapter();
        picGrid.setAdapter(picAdapter);
        // Runs last, after picAdapter exists, so the handler always has an adapter to notify.
        requestPics();
    }

    private void requestPics() {
        Map<String, String> map = new HashMap<>();
        map.put("serialid", serialId);
        HttpClient.request(getActivity(), "https://api.vehicles.example/we/api/pic", map, handler, true, 1, new CarPicFragmentRequestCallback(this));
    }

    /**
     * Appends one CarPic per "data" entry without clearing the list first, and "data" must be
     * present. On malformed JSON only the stack trace is printed and the grid is not refreshed.
     */
    final void parsePics(String s) {
        try {
            JSONArray array = new JSONObject(s).optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                CarPic pic = new CarPic();
                // carId and name become the "carId" and "TITLE" extras when the group is tapped.
                pic.setCarId(object.optString("carId"));
                pic.setCount(object.optString("count"));
                pic.setName(object.optString("carName"));
                // replace the size suffix of the picture url
                String string = object.optString("url");
                // Keeps all but the last five characters and appends "9.jpg", so "abc1.jpg"
                // becomes "abc9.jpg".
                pic.setUrl(string.substring(0, string.length() - 5) + "9.jpg");
                pics.add(pic);
            }
            handler.sendEmptyMessage(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindViews(View view) {
        noDataText = (TextView) view.findViewById(R.id.layout_no_data_text);
        noDataView = (View) view.findViewById(R.id.fragment_car_pic_no_data);
        picGrid = (GridView) view.findViewById(R.id.fragment_car_pic_gridview);
    }

    private void setItemClickListener() {
        picGrid.setOnItemClickListener(new CarPicFragmentItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    class PicGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public Object getItem(int position) {
            return pics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = null;
            PicViewHolder holder = null;
            if (convertView == null) {
                holder = new PicViewHolder();
                v = LayoutInflater.from(getActivity()).inflate(R.layout.item_car_pic_fragment_gridview, null);
                holder.imageView = (ImageView) v.findViewById(R.id.item_car_pic_gridview_img);
                holder.countText = (TextView) v.findViewById(R.id.item_car_pic_gridview_count);
                holder.nameText = (TextView) v.findViewById(R.id.item_car_pic_gridview_name);
                // Gives the count badge background an alpha of 204 of 255, about 80% opaque; this
                // is set once, when the cell is inflated.
                holder.countText.getBackground().setAlpha(204);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (PicViewHolder) v.getTag();
            }
            // The count from the reply is shown followed by the unit "张".
            holder.countText.setText(pics.get(position).getCount() + "张");
            holder.nameText.setText(pics.get(position).getName());
            ImageLoader.loadImage(CarPicFragment.this, pics.get(position).getUrl(), holder.imageView, true);
            return v;
        }

        private class PicViewHolder {
            private ImageView imageView;
            private TextView countText;
            private TextView nameText;
        }
    }

    /**
     * 0: the picture groups are parsed.
     */
    static class CarPicFragmentHandler extends Handler {
        private final CarPicFragment fragment;

        CarPicFragmentHandler(CarPicFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                fragment.picAdapter.notifyDataSetChanged();
                // The empty view appears only after a parsed reply with no entries, not while the
                // request is pending.
                fragment.noDataView.setVisibility(fragment.pics.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    static class CarPicFragmentRequestCallback implements HttpClient.Callback {
        private final CarPicFragment fragment;

        CarPicFragmentRequestCallback(CarPicFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String result) {
            fragment.parsePics(result);
        }
    }

    /**
     * Opens the pictures of the tapped car.
     */
    static class CarPicFragmentItemClickListener implements AdapterView.OnItemClickListener {
        private final CarPicFragment fragment;

        CarPicFragmentItemClickListener(CarPicFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // These are the extras CarPicActivity reads: "carId" for its request and "TITLE" to
            // name saved pictures.
            CarPic pic = fragment.pics.get(position);
            fragment.startActivity(new Intent(fragment.getActivity(), CarPicActivity.class)
                    .putExtra("carId", pic.getCarId()).putExtra("TITLE", pic.getName()));
        }
    }
}
