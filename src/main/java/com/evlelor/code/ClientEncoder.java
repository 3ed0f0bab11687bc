/*
 * Serialises a Request's data object into one length-prefixed frame. Fields marked with Order are
 * gathered from the class and its superclasses, sorted by their order value, and written one after
 * another after the request ID. Most values are written as a 4-byte length followed by their
 * bytes, but fields named msgType, appid and password get special handling. The default appid and
 * password come from properties loaded once per encoder.
 */
package com.evlelor.code;

import com.evlelor.annotation.Order;
import com.evlelor.client.Version;
import com.evlelor.netty.Request;
import com.evlelor.resources.DefaultResources;
import com.evlelor.utils.ByteUtils;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("rawtypes")
public class ClientEncoder extends MessageToByteEncoder<Request> {

    /**
     * Loaded when the encoder is built and read for the default appid and password and for the
     * debug log.
     */
    private Properties properties = new DefaultResources().load();

    private   Logger logger = LoggerFactory.getLogger(ClientEncoder.class);

    @SuppressWarnings("unchecked")
    @Override
    protected void encode(ChannelHandlerContext ctx, Request msg, ByteBuf out) throws Exception {
        Class clazz = msg.getData().getClass();
        List<Field> fields = new ArrayList<Field>();
        while (clazz!=null && !clazz.equals(Object.class)){
            //收集带有Order注解的字段
            fields.addAll(Arrays.stream(clazz.getDeclaredFields()).filter(field -> field.getDeclaredAnnotation(Order.class)!=null).collect(Collectors.toList()));
            clazz = clazz.getSuperclass();   //继续处理父类中的字段
        }
        // Fields are sorted by ascending order value, so Order(1) is written before Order(2)
        // whatever their class or declaration order.
        fields = fields.stream().sorted(new Comparator<Field>(){
            @Override
            public int compare(Field o1, Field o2) {
                Order order=o1.getDeclaredAnnotation(Order.class);
                Order order1=o2.getDeclaredAnnotation(Order.class);
                return order.value()-order1.value();
            }
        }).collect(Collectors.toList());

        // The debug log masks any field named password and shows byte arrays as Base64. It runs
        // before encoding and changes no field value.
        if (logger.isDebugEnabled()){
            StringBuilder build =new StringBuilder();
            build.append("请求id:"+msg.getId()+",");
            build.append("APPid:"+properties.getProperty("appid","1")+",");
            for (Field field:fields){
                //允许访问私有字段
                field.setAccessible(true);
                Object value = field.get(msg.getData());
                if (field.getName().toLowerCase().equals("password")){
                    value = "******";
                }
                if(value instanceof byte[]){
                    value = Base64.getEncoder().encodeToString((byte[]) value);
                }
                build.append(field.getName()+":"+value+",");
            }
            logger.debug("请求参数:"+build.toString());
        }



        //请求id
        byte[] bytes = ByteUtils.mIdToBytes(msg.getId());
        for (Field field : fields) {
            Class aClass = field.getType();
            field.setAccessible(true);
            byte[] b=null;
            Object o = field.get(msg.getData());
            // A null appid or password takes its configured default and is then encoded as usual.
            // Any other null field becomes a 4-byte zero length with no data.
            if(o==null){
                if (field.getName().toLowerCase().equals("appid")) {
                    o = Long.parseLong(properties.getProperty("appid", "1"));
                } else if(field.getName().toLowerCase().equals("password")) {
                    o = properties.getProperty("apppassword", "12345678");
                }else {
                    b= ByteUtils.int2Byte(0);
                    bytes = ByteUtils.mergeBytes(bytes, b);
                    continue;
                }
            }
            if (aClass.equals(Integer.class)) {
                Integer value = (Integer) o;
                // The message type goes out as a bare 4-byte int. Other Integer fields get a
                // length prefix, taken from the size of the int's byte form, in front.
                if (field.getName().toLowerCase().equals("msgtype")){
                    b =  ByteUtils.int2Byte(value);
                }else {
                    byte[] int2Byte = ByteUtils.int2Byte(value);
                    b =  ByteUtils.mergeBytes(ByteUtils.int2Byte(int2Byte.length), int2Byte);
                }
            } else if (aClass.equals(String.class)) {
                String value = (String) o;
                if (field.getName().toLowerCase().equals("password")){
                    String version = Version.getVersion();
                    // The password is left out of the frame entirely unless the version string
                    // ends with "validate", ignoring case. A null version also leaves it out.
                    if (null==version||!version.toLowerCase().endsWith("validate")){
                        continue;
                    }
                }
                // getBytes uses the platform's default charset.
                byte[] valueBytes = value.getBytes();
                b = ByteUtils.mergeBytes(ByteUtils.int2Byte(valueBytes.length), valueBytes);
            } else if (aClass.equals(byte[].class)) {
                byte[] value = (byte[]) o;
                b = ByteUtils.mergeBytes(ByteUtils.int2Byte(value.length),value);
            }else if(aClass.equals(Long.class)){
                Long value = (Long) o;
                // An appid Long uses its own conversion, and other Long fields are written with no
                // length prefix.
                if (field.getName().toLowerCase().equals("appid")){
                    b = ByteUtils.appIdToBytes(value);
                }else {
                    b = ByteUtils.long2Byte(value);
                }
            }else if(aClass.equals(List.class)){
                List value = (List) o;
                // Only byte-array elements are written, each with its own length prefix, and other
                // elements are skipped. The list as a whole gets no count or total length.
                b = new byte[0];
                for (Object o1:value){
                    if (o1 instanceof byte[]){
                        byte[] c = ByteUtils.mergeBytes(ByteUtils.int2Byte(((byte[]) o1).length),(byte[])o1);
                        b = ByteUtils.mergeBytes(b,c);
                    }
                }
            }
            bytes = ByteUtils.mergeBytes(bytes, b);
        }
        //前面加上总的长度
        out.writeBytes(ByteUtils.mergeBytes(ByteUtils.int2Byte(bytes.length), bytes));
    }

}
