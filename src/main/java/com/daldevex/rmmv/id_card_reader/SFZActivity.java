/*
 * Polls an ID card reader over a serial port while the activity is in the foreground, and passes
 * each card's decoded fields to a subclass through IDcardMsg. onResume opens the port if needed
 * and posts a task on the main-thread handler. 200 ms later that task asks the AsyncParseSFZ
 * parser, built on the application's background HandlerThread looper, to read a card. A failure
 * re-posts the task; a success plays a beep, packs the fields into a Bundle and sends it through
 * MyHandler to IDcardMsg. onPause clears the reading flag, cancels the pending task, releases the
 * player and closes the port on a new thread.
 */
package com.daldevex.rmmv.id_card_reader;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import android_serialport_api.SerialPortManager;

import com.rt.sc.tools.LogUtil;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;

import java.lang.ref.WeakReference;

public abstract class SFZActivity extends BaseActivity {
    private static final String TAG="SFZActivity";
    /**
     * Static, so each onCreate replaces it, and the static task always reads through the parser of
     * the most recently created instance.
     */
    private static AsyncParseSFZ asyncParseSFZ;

    private MediaPlayer mediaPlayer = null;

    public MyHandler myHandler;
    private Handler mHandler = new Handler();
    Message msg=null;
    /**
     * True from readOpen until readClose. A read that ends after the pause must not schedule the
     * next one.
     */
    private volatile boolean reading;

    /**
     * 系统调用该方法 ，进行所有初始化工作
     * */
    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


            // The baud rate is set here, before readOpen can open the port on the first resume.
            SerialPortManager.getInstance().
                    setBaudrate(Integer.parseInt("460800"));

        // initData runs before myHandler is created; reads only begin in onResume, and by then it
        // is set.
        initData();
        myHandler=new MyHandler(SFZActivity.this);
    }

    /**
     * 初始化数据，子线程，异步类，事件等
     * */
    private void initData() {

        // The application object must be an SFZApplication, or this cast throws
        // ClassCastException; its HandlerThread is already started by its own onCreate.
        SFZApplication application = (SFZApplication) activity.getApplicationContext();
        mediaPlayer = MediaPlayer.create(this,R.raw.ok_bibi);
        asyncParseSFZ = new AsyncParseSFZ(application.getHandlerThread().getLooper(),this);
        asyncParseSFZ.setOnReadSFZListener(new AsyncParseSFZ.OnReadSFZListener() {
            // A success does not re-post the read task, so polling stops here until readStarted is
            // called or the activity resumes again. The keys written below, including the spelling
            // "mouth", are the ones MyHandler reads back, so both places must change together.
            @Override
            public void onReadSuccess(ParseSFZAPI.People people) {
                bigDiDi();
                Bundle bb=new Bundle();
                bb.putString("name",people.getPeopleName());
                bb.putString("sex",people.getPeopleSex());
                bb.putString("nation",people.getPeopleNation());
                String str= people.getPeopleBirthday();
                // Only an 8-character birthday is split: "19900115" gives year "1990", mouth "01"
                // and day "15". Otherwise the three keys are left out and read back as null.
                if(!TextUtils.isEmpty(str)&&str.length()==8){
                    bb.putString("year",str.substring(0,4));
                    bb.putString("mouth",str.substring(4,6));
                    bb.putString("day",str.substring(6));
                }

                bb.putString("address",people.getPeopleAddress());
                bb.putString("id",people.getPeopleIDCode());
                bb.putString("department",people.getDepartment());

                // Like the birthday, only an 8-character date gets its dashes, at 4 and then 7
                // (7 counts the first dash): "20200115" becomes "2020-01-15". Any other date, such
                // as a long-term card's end date "长期", is passed on as it is, and a missing one
                // as empty.
                StringBuilder startDate=new StringBuilder(TextUtils.isEmpty(people.getStartDate())?"":people.getStartDate());
                if(startDate.length()==8){
                    startDate.insert(4,"-");
                    startDate.insert(7,"-");
                }
                bb.putString("startDate",startDate.toString());
                StringBuilder endDate=new StringBuilder(TextUtils.isEmpty(people.getEndDate())?"":people.getEndDate());
                if(endDate.length()==8){
                    endDate.insert(4,"-");
                    endDate.insert(7,"-");
                }
                bb.putString("endDate",endDate.toString());
                bb.putByteArray("photo",people.getPhoto());
                // Sending through myHandler moves the IDcardMsg call onto the looper it was
                // created with, which is the main thread here.
                if(myHandler!=null){
                    msg=myHandler.obtainMessage();
                    msg.setData(bb);
                    myHandler.sendMessage(msg);
                }else {
                    mHandler=new MyHandler(SFZActivity.this);
                    if(myHandler!=null){
                        msg=myHandler.obtainMessage();
                        msg.setData(bb);
                        myHandler.sendMessage(msg);
                    }

                }
            }

            @Override
            public void onReadFail(int status) {
                // Status codes are only logged. Every failure re-arms the delayed read, so polling
                // continues until a success or onPause; a failure after onPause re-arms nothing.
                if(status==2){
                    Log.e("SFZ","未寻到卡,有返回数据");
                }else if(status==3){
                    Log.e("SFZ","未寻到卡,无返回数据，超时！！");
                }else if(status==4){
                    Log.e("SFZ","可能是串口打开失败或其他异常");
                }else if(status==5){
                    Log.e("SFZ","此二代证没有指纹数据");
                }
                readEnd();  //停止读卡
                readStart();  //读卡开始
            }
        });
    }

    /**
     * 重新开始读卡：先停止之前的读卡，再开始读卡
     * */
    public void readStarted(){
        // Removing before posting leaves at most one pending task on mHandler, however often this
        // is called.
        readEnd();  //停止读卡
        readStart();  //读卡开始
    }

    /**
     * 可见状态发生改变时调用 ，
     * @param hidden 不可见时为true，否则为false
     */
    public void onHiddenChanged(boolean hidden) {
        // Called from onResume and onPause; readOpen and readClose, which open and close the port,
        // are only reached from here.
        if(hidden){
            Log.e("SFZ","不可见");
            readClose();  //如果打开了关闭 ，关闭之前的动作
        }else{
            Log.e("SFZ","当前可见");
            readOpen();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-creates the handler if it is missing, so results can be delivered after a resume.
        if(myHandler==null){
            myHandler=new MyHandler(SFZActivity.this);
        }

        Log.e("SFZ","onResume");
        onHiddenChanged(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        onHiddenChanged(true);

        if(myHandler!=null){
            myHandler.removeCallbacksAndMessages(msg);
        }else {
            myHandler=null;
        }
    }

    @Override
    protected void onDestroy() {
        // readClose normally releases the player at pause; this also covers a player that bigDiDi
        // created after that.
        if(null!=mediaPlayer){
            mediaPlayer.release();
            mediaPlayer= null;
        }
        super.onDestroy();
    }

    /**
     * 启动读卡器的方法，在onHiddenChanged()方法中调用
     * 串口未打开时先打开串口
     * */
    private void readOpen() {
        boolean isOpen=SerialPortManager.getInstance().isOpen();   //判断串口是否打开
        boolean result;
        // Set before any readStart call below, which posts nothing while the flag is false. If the
        // port fails to open, nothing is posted and no read runs until the next resume, even
        // though the flag stays true.
        reading=true;

        if(!isOpen){  //如果串口没有打开
            //打开串口，并获取返回结果
            result=SerialPortManager.getInstance().openSerialPort();
            if(result){
                readEnd(); //先停止之前的读卡动作
                readStart();  //读卡开始

            }else{
                Log.e("SFZ","打开串口失败！");
            }
        }else{
            readEnd();  //停止读卡
            readStart();  //读卡开始
        }

    }

    /**
     * 读卡开始的动作
     * */
    private void readStart(){
        // mHandler is created at field initialisation, so the task runs on the main thread 200 ms
        // later. Between readClose and the next readOpen nothing is scheduled.
        if(reading){
            mHandler.postDelayed(task, 200);
        }
    }

    /**
     * 读卡的任务，延迟200毫秒执行
     * */
    private static  Runnable task = new Runnable() {
        @Override
        public void run() {
            // The task is static and shared by all instances; it reads through whichever parser
            // asyncParseSFZ holds at the moment it runs.
            asyncParseSFZ.readSFZ(1297);

        }
    } ;

    /**
     * 读卡结束的动作，停止读卡等操作
     * */
    private void readEnd(){
        // Only a post that has not yet run is removed; a read already handed to the parser still
        // finishes and reports through the listener.
        mHandler.removeCallbacks(task);  //停止反复读卡
    }

    /**
     * 关闭读卡设备，释放资源等操作
     * */
    private void readClose() {
        reading=false;
        readEnd();
        // After this release the field stays null until bigDiDi creates a new player on the next
        // success.
        if(null!=mediaPlayer){
            mediaPlayer.release();
            mediaPlayer= null;
        }

        if(mHandler!=null){
            mHandler.removeCallbacks(task);
        }
        // The port is closed on a new thread so the main thread does not wait for it. The catch
        // covers only starting that thread, because an exception inside closeSerialPort is thrown
        // on the new thread.
        try{
            /**开启线程去关闭串口的连接*/
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SerialPortManager.getInstance().closeSerialPort();  //关闭串口
                }
            }).start();
        }catch(Exception e){
            LogUtil.e("tw--->","关闭设备error");
        }
    }

    /**
     * 播放提示音
     * */
    public void bigDiDi(){
        // A new player is created for every beep and the previous one is released, so each sound
        // starts from the beginning.
        if(mediaPlayer!=null){
            mediaPlayer.release();
        }
        mediaPlayer= null;
        mediaPlayer= MediaPlayer.create(activity,R.raw.ok_bibi);
        mediaPlayer.start();
    }


    /**
     * Holds the activity only weakly, so queued messages do not keep it alive. handleMessage reads
     * back the keys written in onReadSuccess; year, mouth and day are null when the birthday was
     * not 8 characters long.
     */
    public static class MyHandler extends Handler {
        WeakReference<SFZActivity> weakReference;

        public MyHandler(SFZActivity sfzActivity) {
            weakReference = new WeakReference<>(sfzActivity);
        }

        @Override
        public void handleMessage(Message msg) {

            Bundle x=msg.getData();

            weakReference.get().IDcardMsg(x.getString("name"),
                    x.getString("sex"),
                    x.getString("nation"),
                    x.getString("year"),
                    x.getString("mouth"),
                            x.getString("day"),
                    x.getString("address"),
                    x.getString("id"),
                    x.getString("department"),
                    x.getString("startDate"),
                    x.getString("endDate"));
        }
    }


    /**
     * Both business-result hooks are left empty here; subclasses can override them.
     */
    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String where, D bean) {

    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String where, D bean) {
        return false;
    }

    /**
     * 当检测到二代证后进行的方法，
     * */
    public abstract void IDcardMsg(String name, String sex, String nation,
                                   String year, String month,String day,
                                   String address, String id, String department,
                                   String start_date, String end_date);


}
