# Writes an Annex B H.264 stream (64x48, baseline) whose frames alternate black and white: every frame an IDR of
# I_PCM macroblocks, so any decoder shows exactly these pictures.
import sys
class W:
    def __init__(s): s.bits=[]
    def u(s,n,v):
        for i in range(n-1,-1,-1): s.bits.append((v>>i)&1)
    def ue(s,v):
        v+=1; n=v.bit_length(); s.u(n-1,0); s.u(n,v)
    def se(s,v): s.ue(2*v-1 if v>0 else -2*v)
    def align0(s):
        while len(s.bits)%8: s.bits.append(0)
    def trailing(s):
        s.bits.append(1); s.align0()
    def bytes(s):
        out=bytearray()
        for i in range(0,len(s.bits),8):
            b=0
            for x in s.bits[i:i+8]: b=b<<1|x
            out.append(b)
        return bytes(out)
def nal(h,rbsp):
    out=bytearray([0,0,0,1,h]); z=0
    for b in rbsp:
        if z>=2 and b<=3: out.append(3); z=0
        out.append(b); z = z+1 if b==0 else 0
    return bytes(out)
sps=W(); sps.u(8,66); sps.u(8,0xC0); sps.u(8,10); sps.ue(0); sps.ue(0); sps.ue(2); sps.ue(1); sps.u(1,0)
sps.ue(3); sps.ue(2); sps.u(1,1); sps.u(1,1); sps.u(1,0); sps.u(1,0); sps.trailing()
pps=W(); pps.ue(0); pps.ue(0); pps.u(1,0); pps.u(1,0); pps.ue(0); pps.ue(0); pps.ue(0); pps.u(1,0); pps.u(2,0)
pps.se(0); pps.se(0); pps.se(0); pps.u(1,1); pps.u(1,0); pps.u(1,0); pps.trailing()
def idr(idr_id, y):
    s=W(); s.ue(0); s.ue(7); s.ue(0); s.u(4,0); s.ue(idr_id); s.u(1,0); s.u(1,0); s.se(0); s.ue(1)
    for mb in range(12):
        s.ue(25); s.align0()
        for _ in range(256): s.u(8,y)
        for _ in range(128): s.u(8,128)
    s.trailing()
    return nal(0x65, s.bytes())
out=nal(0x67,sps.bytes())+nal(0x68,pps.bytes())
for i in range(4):
    out+=idr(i%2, 16 if i%2==0 else 235)
open(sys.argv[1],'wb').write(out)
